/*
 * Scheduled task that switches the flashing screen off through the activity's setFlash(false).
 */
package pl.sybebex.flashlight.modules.morse;

class ScreenOffTask implements Runnable {
	final MorseFlashingScreenActivity activity;

	ScreenOffTask(MorseFlashingScreenActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.setFlash(false);
	}

}
