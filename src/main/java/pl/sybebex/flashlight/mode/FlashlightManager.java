/*
 * Keeps one shared manager that switches the flashlight modes on and off: a plain light, Morse
 * sending and detecting, strobe, music beat and spike modes, and a timer. Each mode is a Worker
 * stored in the workers map under its class's simple name, so there is at most one per kind.
 * currentWorker points at the worker last touched, and the handler setters act only on it, so they
 * must follow the call that made the right worker current. Most on/off setters end by broadcasting
 * a notification intent. The constructor starts and binds FlashlightService, whose replies set
 * serviceFlashlightOn through MessengerHandler.
 */
package pl.sybebex.flashlight.mode;

import android.app.PendingIntent;
import android.app.PendingIntent.CanceledException;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import java.util.HashMap;

import pl.sybebex.flashlight.control.Logger;
import pl.sybebex.flashlight.modules.service.FlashlightService;
import pl.sybebex.flashlight.modules.widget.FlashlightNotificationReceiver;

public class FlashlightManager {
	private static final String TAG = FlashlightManager.class.getSimpleName();
	/**
	 * Single shared instance, created lazily by getInstance; it keeps the Context passed on the
	 * first call.
	 */
	private static FlashlightManager instance;
	private Context context;
	public static String NOTIFICATION_ACTION = "FLASHLIGHT_NOTIFICATION";
	
	/**
	 * Worker for the plain light, kept outside the workers map; only turnSimpleLight drives it,
	 * and the isSimple methods read it.
	 */
	public ManualFlashlight simpleWorker;
	/**
	 * Worker most recently selected by a setter; the handler setters and onBackPressed act on it,
	 * and several off paths set it back to null after unmapping a worker.
	 */
	public Worker currentWorker;
	/**
	 * Raw map from a worker class's simple name to that worker; a key is absent until its mode is
	 * first used and is removed again when some modes are turned off.
	 */
	public HashMap workers;
	/**
	 * Set by ServiceConnector when the service binds and cleared on disconnect; while it is null,
	 * sendCommand sends nothing.
	 */
	Messenger serviceMessenger = null;
	/**
	 * Written only by MessengerHandler from service replies: arg1 1 sets it, 2 clears it.
	 */
	boolean serviceFlashlightOn = false;
	
    /**
     * Passed as replyTo on messages to the service, so its answers reach MessengerHandler for this
     * manager.
     */
    final Messenger replyMessenger = new Messenger(new MessengerHandler(this));
	
	private ServiceConnection serviceConnection = new ServiceConnector(this);
	
	/**
	 * Private, so instances only come from getInstance; binding here starts the service as soon as
	 * the manager exists.
	 */
	private FlashlightManager(Context context){
		Logger.verbose(TAG, "FlashlightManagerNEW");
		this.context = context;
		workers = new HashMap();
		bindFlashlightService();
	}
	
	/**
	 * Later calls return the existing manager and ignore their context argument.
	 */
	public static FlashlightManager getInstance(Context context){
		if(instance==null){
			instance = new FlashlightManager(context);
		}
		return instance;
	}

	public boolean hasFlash() {
		if (!context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH)){
			return false;
		}
		return true;
	}
	
	/**
	 * Wraps a broadcast to FlashlightNotificationReceiver, with action NOTIFICATION_ACTION and
	 * SOURCE set to APP, in a PendingIntent (request code 2, no flags) and fires it at once. data
	 * is the fill-in intent for send, and callers pass an empty Intent. A cancelled intent is only
	 * printed and is not rethrown.
	 */
	public void sendNotification(Context context,Intent data){
		Intent i = new Intent(context, FlashlightNotificationReceiver.class);
		i.setAction(NOTIFICATION_ACTION);
		i.putExtra("SOURCE", "APP");
		PendingIntent contentIntent = PendingIntent.getBroadcast(context,2, i, 0);
        try {
               contentIntent.send(context, 2, data);
        } catch(CanceledException e) {
               System.out.println("Sending contentIntent failed: ");
        }
	}
    
	/**
	 * Creates the simple worker on first use. Turning on prepares and starts it, and turning off
	 * only stops it. The result is the worker's start or stop value, and the notification is sent
	 * either way.
	 */
	public synchronized boolean turnSimpleLight(boolean simpleOn){
		boolean toReturn = false;
		Logger.verbose(TAG, "simpleOn:" + simpleOn);
		if(simpleWorker==null){
			simpleWorker = new ManualFlashlight(context);
		}
		if(simpleOn){
			simpleWorker.prepare();
			toReturn = simpleWorker.start();
		}else{
			toReturn = simpleWorker.stop();
		}
		sendNotification(simpleWorker.context, new Intent());
		return toReturn;
	}
	
	/**
	 * Gives the same answer as isSimpleActive, but is synchronized with the setters and logs the
	 * result.
	 */
	public synchronized boolean isSimpleOn() {
		boolean on = false;
		if(simpleWorker!=null){
			on = simpleWorker.isRunning();
		}
		Logger.info(TAG, ""+on);
		return on;
	}
	

	/**
	 * Checks the flags in order: turnOn wins over flashOnly, which wins over turnOff, and with all
	 * three false only the notification may be sent. Turning on builds a new MorseSender each time
	 * and stores it under its class name, replacing any earlier entry. Always returns true.
	 */
	public synchronized boolean setMorse(boolean actionFlash,boolean actionSound,Handler uiHandler, String message, boolean turnOn, boolean turnOff,boolean flashOnly) {
		Logger.verbose(TAG, "morseOn, Sound=" + actionSound + " Light=" + actionFlash);
		if (turnOn==true) {
			currentWorker = new MorseSender(context, actionFlash, actionSound, uiHandler, message);
			workers.put(currentWorker.getClass().getSimpleName(),currentWorker);
			currentWorker.prepare();
			currentWorker.start();
			currentWorker.setRunning(true);
		} else if(flashOnly) {
			// Only adjusts flash and sound on the mapped sender, which becomes current. Nothing is
			// started.
			if(workers.get(MorseSender.class.getSimpleName())!=null) {
				currentWorker = (Worker) workers.get(MorseSender.class.getSimpleName());
				((MorseSender) currentWorker).setFlashEnabled(actionFlash);
				((MorseSender) currentWorker).setSoundOn(actionSound);
			}
		} else if (turnOff) {
			// If no sender is mapped, currentWorker becomes null here and no notification follows.
			currentWorker = (Worker) workers.get(MorseSender.class.getSimpleName());
			if (currentWorker != null) {
				if (currentWorker.getClass().equals(MorseSender.class)) {
					currentWorker.stop();
					currentWorker.release();
					currentWorker.setRunning(false);
					workers.remove(currentWorker.getClass().getSimpleName());
					Logger.verbose("herp", "is morse on:"+isMorseOn());
				}
			}
		}
		if(currentWorker!=null){
			sendNotification(currentWorker.context, new Intent());
		}
		return true;
	}

	/**
	 * Reuses the mapped StrobeFlashlight or creates and maps one. Turning on a running strobe only
	 * changes its frequency and returns false. Turning on a stopped one prepares it, sets the
	 * frequency and returns start's result. Turning off returns stop's result and leaves the
	 * worker in the map.
	 */
	public synchronized boolean setStrobe(boolean turnStrobeOn, int freq) {
		boolean toReturn = false;
		Logger.verbose(TAG, "strobeOn:" + turnStrobeOn);
		currentWorker = (Worker) workers.get(StrobeFlashlight.class.getSimpleName());
		if (currentWorker==null){
			currentWorker = new StrobeFlashlight(context);
			workers.put(currentWorker.getClass().getSimpleName(), currentWorker);
		}
		if(turnStrobeOn) {
			if(currentWorker.isRunning()) {
				try{
					((StrobeFlashlight)currentWorker).setFrequency(freq);
					toReturn = false;
				}catch (ClassCastException e) {
					Logger.error(TAG, e.getMessage());
				}
			} else {
				currentWorker.prepare();
				((StrobeFlashlight)currentWorker).setFrequency(freq);
				toReturn = currentWorker.start();
			}
			// Set in both on cases; isStrobeOn reads this flag.
			currentWorker.setRunning(true);
			if(currentWorker!=null){
				sendNotification(currentWorker.context, new Intent());
			}
		} else {
			toReturn = currentWorker.stop();
			if(currentWorker!=null){
				sendNotification(currentWorker.context, new Intent());
			}
		}
		return toReturn;
	}

	/**
	 * Turning on reuses or creates the BpmDetector and always prepares and starts it, even if it
	 * was already running. Turning off sends the notification first, because currentWorker is
	 * nulled afterwards, then releases and unmaps the detector. Always returns true.
	 */
	public synchronized boolean setMusic(boolean musicFlashlightOn, Handler guiHandler) {
		Logger.verbose(TAG, "musicFlashlightOn=" + musicFlashlightOn);
		currentWorker = (Worker) workers.get(BpmDetector.class.getSimpleName());
		if (musicFlashlightOn){
			if(currentWorker==null){
				currentWorker = new BpmDetector(context,guiHandler);
				workers.put(currentWorker.getClass().getSimpleName(), currentWorker);
			}
			currentWorker.prepare();
			currentWorker.start();
			currentWorker.setRunning(true);
			if(currentWorker!=null){
				sendNotification(currentWorker.context, new Intent());
			}
		} else if (currentWorker != null){
			sendNotification(currentWorker.context, new Intent());
			currentWorker.release();
			workers.remove(currentWorker.getClass().getSimpleName());
			currentWorker = null;
		}
		return true;
	}

	/**
	 * Turning on stops and releases a current BpmDetector, which stays in the workers map. It then
	 * sets sensitivity and speed before prepare and start. Turning off releases, unmaps and marks
	 * the spike worker not running, then clears currentWorker.
	 */
	public synchronized boolean setMusicSpike(boolean musicFlashlightSpikeOn, int sens, int speed) {
		Logger.verbose(TAG, "musicFlashlightSpikeOn=" + musicFlashlightSpikeOn);
		Logger.debug(TAG, "musicFlashlightSpikeOn, volume=" + sens + " freq=" + speed);
		// Stop music flashlight to start spike
		if (musicFlashlightSpikeOn &&
			currentWorker != null &&
			currentWorker instanceof BpmDetector){
			currentWorker.stop();
			currentWorker.release();
		}
		currentWorker = (Worker) workers.get(SoundFlashlight.class.getSimpleName());
		if (musicFlashlightSpikeOn){
			if(currentWorker==null){
				currentWorker = new SoundFlashlight(context);
				workers.put(currentWorker.getClass().getSimpleName(), currentWorker);
			}
			((SoundFlashlight) currentWorker).setSensitivity(sens);
			((SoundFlashlight) currentWorker).setSpeed(speed);
			currentWorker.prepare();
			currentWorker.start();
			currentWorker.setRunning(true);
			if(currentWorker!=null){
				sendNotification(currentWorker.context, new Intent());
			}
		} else if (currentWorker != null &&
			currentWorker instanceof SoundFlashlight){
			currentWorker.release();
			workers.remove(currentWorker.getClass().getSimpleName());
			currentWorker.setRunning(false);
			if(currentWorker!=null){
				sendNotification(currentWorker.context, new Intent());
			}
			currentWorker = null;
		}
		return true;
	}

	/**
	 * Changes sensitivity and speed of an existing spike worker without restarting it. When none
	 * is mapped it returns false, changes nothing, and leaves currentWorker null.
	 */
	public synchronized boolean updateMusicValues(int sens, int speed) {
		Logger.debug(TAG, "musicFlashlightValuesChanged, volume=" + sens + " freq=" + speed);
		boolean toReturn = false;
		currentWorker = (Worker) workers.get(SoundFlashlight.class.getSimpleName());
		if(currentWorker!=null){
			((SoundFlashlight) currentWorker).setSensitivity(sens);
			((SoundFlashlight) currentWorker).setSpeed(speed);
			toReturn = true;
		}
		return toReturn;
	}

	/**
	 * Turning on reuses or creates and maps the MorseDetector, then prepares and starts it.
	 * Turning off stops, releases and unmaps it and clears currentWorker. No notification is sent
	 * and the running flag is not touched.
	 */
	public synchronized boolean setMorseDetector(boolean morseDetectorOn) {
		Logger.verbose(TAG, "morseDetectorOn=" + morseDetectorOn);
		currentWorker = (Worker) workers.get(MorseDetector.class.getSimpleName());
		if (morseDetectorOn){
			if(currentWorker==null){
				currentWorker = new MorseDetector(context);
				workers.put(currentWorker.getClass().getSimpleName(), currentWorker);
			}
			currentWorker.prepare();
			currentWorker.start();
		} else if (currentWorker != null){
			currentWorker.stop();
			currentWorker.release();
			workers.remove(currentWorker.getClass().getSimpleName());
			currentWorker = null;
		}
		return true;
	}
	
	/**
	 * The MorseDetector must already be current, for example after setMorseDetector. If another
	 * worker is current, the handler is not set and false is returned.
	 */
	public synchronized boolean setMorseUiHandler(Handler guiHandler) {
		boolean ok = false;
		ensureMorseDetector();
		
		if (currentWorker!=null && currentWorker.getClass().equals(MorseDetector.class)) {
			currentWorker.setUiHandler(guiHandler);
			ok = true;
		} else {
			Logger.error(TAG, "Unable to set gui handler");
		}
		return ok;
	}

	/**
	 * Creates a detector only when no worker is current, replacing any mapped one; it never
	 * switches away from another current worker.
	 */
	private void ensureMorseDetector() {
		Logger.info(TAG, "private void ensureMorseDetector()");
		if (currentWorker == null) {
				currentWorker = new MorseDetector(context);
				workers.put(currentWorker.getClass().getSimpleName(), currentWorker);
		}
		
	}
	
	public synchronized boolean setMorseResultHandler(Handler resultHandler) {
		boolean ok = false;
		ensureMorseDetector();
		if (currentWorker!=null && currentWorker.getClass().equals(MorseDetector.class)) {
			currentWorker.setResultHandler(resultHandler);
			ok = true;
		} else {
			Logger.error(TAG, "Unable to set gui handler " + MorseDetector.class.getSimpleName());
		}
		return ok;
	}

	/**
	 * Works only while the BpmDetector is current, so it must follow setMusic(true, ...) before
	 * any other setter changes currentWorker.
	 */
	public synchronized boolean setMusicUiHandler(Handler guiHandler) {
		boolean ok = false;
		if (currentWorker!=null && currentWorker.getClass().equals(BpmDetector.class)) {
			currentWorker.setUiHandler(guiHandler);
			ok = true;
		} else {
			Logger.error(TAG, "Unable to set gui handler " + BpmDetector.class.getSimpleName());
		}
		return ok;
	}
	
	public synchronized boolean setMusicResultHandler(Handler resultHandler) {
		boolean ok = false;
		if (currentWorker!=null && currentWorker.getClass().equals(BpmDetector.class)) {
			currentWorker.setResultHandler(resultHandler);
			ok = true;
		} else {
			Logger.error(TAG, "Unable to set gui handler " + BpmDetector.class.getSimpleName());
			if(currentWorker==null){
				Logger.error(TAG, "CurrentWorker is null");
			}else{
				Logger.error(TAG, currentWorker.getClass().getSimpleName());
			}
		}
		return ok;
	}
	
	/**
	 * Needs the TimerFlashlight to be current, for example right after setTimer.
	 */
	public synchronized boolean setTimerUiHandler(Handler guiHandler){
		boolean ok = false;
		if(currentWorker!=null && currentWorker.getClass().equals(TimerFlashlight.class)){
			currentWorker.setUiHandler(guiHandler);
			ok = true;
		}else {
			Logger.error(TAG, "Unable to set gui handler " + TimerFlashlight.class.getSimpleName());
		}
		return ok;
	}
	
	public synchronized boolean setTimerResultHandler(Handler resultHandler){
		boolean ok = false;
		if(currentWorker!=null && currentWorker.getClass().equals(TimerFlashlight.class)){
			currentWorker.setResultHandler(resultHandler);
			ok = true;
		}else {
			Logger.error(TAG, "Unable to set gui handler " + TimerFlashlight.class.getSimpleName());
		}
		return ok;
	}

	/**
	 * timerStart has three values. null only sets the progress. true starts a stopped timer, or
	 * sets only the progress on a running one and returns false. false sets the progress and
	 * returns stop's result. Example: setTimer(h, 3, true) on a running timer calls setProgress(3)
	 * and returns false.
	 */
	public synchronized boolean setTimer(Handler guiHandler, int delayIndex, Boolean timerStart){
		boolean toReturn = false;

		Logger.info(TAG, "synchronized boolean setTimer(Handler guiHandler, int delayIndex, Boolean timerStart)");
		
		if (timerStart != null) Logger.verbose(TAG, "setTimer(), timerStart=" + timerStart);
		currentWorker = (Worker) workers.get(TimerFlashlight.class.getSimpleName());
		if (currentWorker==null){
			// guiHandler and delayIndex are used only when the timer worker is first created.
			currentWorker = new TimerFlashlight(context,guiHandler,delayIndex);
			workers.put(currentWorker.getClass().getSimpleName(), currentWorker);
		} 
		if (timerStart == null) {
			if (currentWorker instanceof TimerFlashlight) {
				((TimerFlashlight) currentWorker).setProgress(delayIndex);
			}
		} else if (timerStart == true) {
			if(currentWorker.isRunning()) {
				try{
					((TimerFlashlight)currentWorker).setProgress(delayIndex);
					toReturn = false;
				}catch (ClassCastException e) {
					Logger.error(TAG, e.getMessage());
				}
				
			} else {
				currentWorker.prepare();
				((TimerFlashlight)currentWorker).setProgress(delayIndex);
				toReturn = currentWorker.start();
			}
			currentWorker.setRunning(true);
			if(currentWorker!=null){
				sendNotification(currentWorker.context, new Intent());
			}
		} else {
			((TimerFlashlight) currentWorker).setProgress(delayIndex);
			
			toReturn = currentWorker.stop();
			if(currentWorker!=null){
				sendNotification(currentWorker.context, new Intent());
			}
		}
		return toReturn;
	}

	public boolean isSimpleActive() {
		return simpleWorker!=null
			&& simpleWorker.isRunning();
	}

	/**
	 * Like the other is...On checks, this reads a mapped worker's running flag and answers false
	 * when that kind is not in the map.
	 */
	public boolean isMorseOn() {
		if(workers.containsKey(MorseSender.class.getSimpleName())){
			return ((Worker)(workers.get(MorseSender.class.getSimpleName()))).isRunning();
		}
		return false;
	}

	public boolean isStrobeOn() {
		if(workers.containsKey(StrobeFlashlight.class.getSimpleName())){
			return ((Worker)(workers.get(StrobeFlashlight.class.getSimpleName()))).isRunning();
		}
		return false;
	}

	public boolean isTimerOn() {
		if(workers.containsKey(TimerFlashlight.class.getSimpleName())){
			return ((Worker)(workers.get(TimerFlashlight.class.getSimpleName()))).isRunning();
		}
		return false;
	}

	/**
	 * Forwards to the current worker; Worker's own onBackPressed stops it.
	 */
	public void onBackPressed() {
		if ( currentWorker != null ) {
			currentWorker.onBackPressed();
		}
		
	}

	/**
	 * Turns the simple light off first, which also sends a notification, then stops the current
	 * worker and marks it not running. The worker stays in the map, so later setters reuse it.
	 */
	public void resetCurrentWorker() {
		this.turnSimpleLight(false);
		if ( currentWorker != null ) {
			Logger.verbose(TAG, "resetCurrentWorker was instance: " + currentWorker.getClass());
			currentWorker.stop();
			currentWorker.setRunning(false);
		} else {
			Logger.warn(TAG, "resetCurrentWorker already null size: " + workers.size());
		}
	}
	
	/**
	 * startService keeps the service running apart from the binding, and bindService with
	 * BIND_AUTO_CREATE hands its Messenger to ServiceConnector later. The sendCommand right after
	 * it reaches the service only if serviceMessenger is already set.
	 */
	public void bindFlashlightService(){
    	Intent serviceIntent = new Intent(context, FlashlightService.class);
    	context.startService(serviceIntent);
    	context.bindService(new Intent(context, FlashlightService.class), 
    			serviceConnection,Context.BIND_AUTO_CREATE);
		sendCommand(0);
	}

	public boolean isMusicOn() {
		if(workers.containsKey(BpmDetector.class.getSimpleName())){
			return ((Worker)(workers.get(BpmDetector.class.getSimpleName()))).isRunning();
		}
		return false;
	}

	public boolean isSpikeOn() {
		if(workers.containsKey(SoundFlashlight.class.getSimpleName())){
			return ((Worker)(workers.get(SoundFlashlight.class.getSimpleName()))).isRunning();
		}
		return false;
	}

    /**
     * Sends what 1 with value in arg1 and replyTo set, so the service can answer through
     * MessengerHandler; a RemoteException is ignored.
     */
    private void sendCommand(int value){
		if(serviceMessenger!=null){
			try {
				Message msg = Message.obtain(null,
						1, value, 0);
				msg.replyTo = replyMessenger;
				serviceMessenger.send(msg);
			} catch (RemoteException e) {
			}
		}
	}

	/**
	 * Stops only the current worker but releases every mapped one and empties the map;
	 * simpleWorker and the currentWorker field are left unchanged.
	 */
	public void stopAll(){
		if(currentWorker!=null){
			currentWorker.stop();
		}
		for(Object key : workers.keySet()){
			((Worker)workers.get(key)).release();
		}
		workers.clear();
	}
}
