package pl.sybebex.flashlight.control;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import pl.sybebex.flashlight.modules.service.FlashlightService;

/**
 * Drives FlashlightService: on/off requests go as startService intents, while the bound Messenger
 * carries command messages and replies.
 */
public class FlashlightManager {

	/** Messenger for communicating with the FlashlightService. */
	Messenger serviceMessenger = null;

	final Messenger			replyMessenger	= new Messenger(new ReplyHandler(this));
	
	boolean flashOn = false;

	private Context context;

	public FlashlightManager(Context context) {
		this.context = context;
	}

	/*
	 * Methods
	 */
	public void start() {
		Intent intent = new Intent(context, FlashlightService.class);
		context.startService(intent);
		
		context.bindService(new Intent(context, FlashlightService.class), connection, Context.BIND_AUTO_CREATE);

		// Dropped while serviceMessenger is null, which it stays until onServiceConnected runs.
		sendCommand(0);
	}

	/**
	 * Releases the binding that start made; the started service keeps running.
	 */
	public void stop() {
		context.unbindService(connection);
		serviceMessenger = null;
	}
	
	
	/*
	 * Connections
	 */
	private ServiceConnection connection = new ServiceConnector(this);


	/**
	 * Sends what 1 with the command in arg1, replies going to replyMessenger; silently dropped
	 * when unbound or if the send fails.
	 */
	private void sendCommand(final int command) {
		if (serviceMessenger != null) {
			try {
				Message msg = Message.obtain(null, 1, command, 0);

				msg.replyTo = replyMessenger;
				serviceMessenger.send(msg);

			} catch (RemoteException e) {
			}
		}
	}

	
	/**
	 * Turns on or off the flash light.
	 * 
	 * @param flashOn
	 *            Turn on or off flashlight.
	 */
	public void setFlashlight(boolean flashOn) {
		Logger.debug("FlashlightManager", "Turning flashlight " + flashOn);
		// Set at once; ReplyHandler later overwrites it with the reported state.
		this.flashOn = flashOn;

		Intent intent = new Intent(context, FlashlightService.class);
		intent.putExtra("FLASHLIGHT", flashOn);
		context.startService(intent);

	}


	public boolean hasFlash() {
		PackageManager pm = context.getPackageManager();
		return pm.hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH);
	}


	/**
	 * Returns the last requested or reported state of the flash light.
	 * @return <code>true</code> if flashlight is on/activating, <code>false</code> otherwise.
	 */
	
	public boolean isOn() {
		return flashOn;
	}
	
}
