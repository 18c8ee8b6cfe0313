/*
 * Runnable that reapplies the screen's timer tint for the current orientation, using the shared
 * static tintColor.
 */
package pl.sybebex.flashlight.control;

import pl.sybebex.flashlight.MainActivity;

class ModeSwitchTask implements Runnable {
	ModeSwitchTask(FlashlightScreen screen) {
		this.owner = screen;
	}

	final FlashlightScreen owner;
	
	@Override
	public void run() {
		owner.applyTimerTint(MainActivity.isPortrait, FlashlightScreen.tintColor);
	}

}
