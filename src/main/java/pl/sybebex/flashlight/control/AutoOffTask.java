package pl.sybebex.flashlight.control;

import java.util.TimerTask;

/**
 * Cancels fragmentTimer first so it fires once, then switches fragments back.
 */
class AutoOffTask extends TimerTask {
	AutoOffTask(FlashlightScreen firstFragment) {
		this.owner = firstFragment;
	}

	final FlashlightScreen owner;
	
	@Override
	public void run() {
		
		owner.fragmentTimer.cancel();
		owner.switchFragments(false);
	}

}
