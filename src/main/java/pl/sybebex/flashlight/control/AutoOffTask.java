/*
 * Timer task that cancels the screen's fragment timer, so no more tasks run on it, then calls
 * switchFragments(false).
 */
package pl.sybebex.flashlight.control;

import java.util.TimerTask;

class AutoOffTask extends TimerTask {
	AutoOffTask(FlashlightScreen screen) {
		this.owner = screen;
	}

	final FlashlightScreen owner;
	
	@Override
	public void run() {
		
		owner.fragmentTimer.cancel();
		owner.switchFragments(false);
	}

}
