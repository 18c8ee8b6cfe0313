package pl.sybebex.flashlight.control;

import java.util.TimerTask;

/**
 * Cancels launchTimer so it fires once, then starts launchIntent from the timer thread.
 */
class DelayedLaunchTask extends TimerTask {
	DelayedLaunchTask(FlashlightScreen screen) {
		this.owner = screen;
	}

	final FlashlightScreen owner;
	
	@Override
	public void run() {
		owner.launchTimer.cancel();
		owner.activity.startActivity(owner.launchIntent); // start the pending activity
	}
}
