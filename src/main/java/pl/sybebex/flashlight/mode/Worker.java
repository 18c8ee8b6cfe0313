/*
 * Base for every flashlight mode. FlashlightManager drives each subclass through prepare, start,
 * stop and release and sets the running flag that its is...On checks read, while the handler
 * setters let a screen receive the worker's messages. turnFlashlight does not touch the camera
 * itself; it sends FlashlightService a start intent with the boolean extra "FLASHLIGHT" and
 * returns true.
 */
package pl.sybebex.flashlight.mode;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import pl.sybebex.flashlight.control.Logger;
import pl.sybebex.flashlight.modules.service.FlashlightService;

public abstract class Worker {
	private static final String TAG = Worker.class.getSimpleName();
	private boolean backEnabled = true; 
	public Context context;
	private boolean running = false;
	
	public Worker(Context context){
		this.context = context;
		Logger.verbose(TAG, "Worker construction: " + this.getClass());
	}
	
	public abstract void prepare();
	public abstract boolean start();
	public abstract boolean stop();
	public abstract void release();
	
	public boolean isRunning() {
		return running;
	}
	public void setRunning(boolean running) {
		this.running = running;
	}
	
	public abstract void setUiHandler(Handler uiHandler);
	public abstract void setResultHandler(Handler resultHandler);
	
	public boolean turnFlashlight(boolean on) {
		Logger.verbose(TAG, "turnFlashlight: " + on);
		Intent flashlight = new Intent(context, FlashlightService.class);
		flashlight.putExtra("FLASHLIGHT", on);
		context.startService(flashlight);
		return true;
	}
	
	/**
	 * The stop happens only while backEnabled is true, and the flag starts true.
	 */
	public void onBackPressed() {
		Logger.verbose(TAG, "backPressed");
		if (backEnabled) {
			Logger.verbose(TAG, "backPressed");
			this.stop();
		}
	}
}
