package pl.sybebex.flashlight.control;

import pl.sybebex.flashlight.MainActivity;

/**
 * Reapplies the timer tint using the static tintColor current at run time.
 */
class ModeSwitchTask implements Runnable {
	ModeSwitchTask(FlashlightScreen firstFragment) {
		this.owner = firstFragment;
	}

	final FlashlightScreen owner;
	
	@Override
	public void run() {
		owner.applyTimerTint(MainActivity.isPortrait, FlashlightScreen.tintColor);
	}

}
