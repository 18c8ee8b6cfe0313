package pl.sybebex.flashlight.control;

import java.util.TimerTask;

/**
 * Cancels launchTimer so it fires once, then starts pendingIntent from the timer thread.
 */
class DelayedLaunchTask extends TimerTask {
	DelayedLaunchTask(FlashlightScreen firstFragment) {
		this.owner = firstFragment;
	}

	final FlashlightScreen owner;
	
	@Override
	public void run() {
		owner.launchTimer.cancel();
		owner.activity.startActivity(owner.pendingIntent); // start the pending activity
	}
}
