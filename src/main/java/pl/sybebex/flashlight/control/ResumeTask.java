/*
 * Runnable that reapplies the screen's theme colors for the orientation held in
 * MainActivity.isPortrait.
 */
package pl.sybebex.flashlight.control;

import pl.sybebex.flashlight.MainActivity;

class ResumeTask implements Runnable {
	ResumeTask(FlashlightScreen screen) {
		this.owner = screen;
	}

	final FlashlightScreen owner;
	
	@Override
	public void run() {
		owner.applyThemeColors(MainActivity.isPortrait);
	}

}
