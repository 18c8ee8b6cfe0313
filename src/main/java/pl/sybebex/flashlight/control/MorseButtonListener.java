/*
 * Click handler that switches the screen to mode 3: it resets the current worker, calls
 * switchFragments(true), shifts the mode history, sets the mode for the current orientation and
 * selects the Morse button.
 */
package pl.sybebex.flashlight.control;

import android.view.View;

import pl.sybebex.flashlight.MainActivity;

class MorseButtonListener implements View.OnClickListener {
	MorseButtonListener(FlashlightScreen screen) {
		this.owner = screen;
	}

	final FlashlightScreen owner;
	
	@Override
	public void onClick(View v) {
		Logger.debug(FlashlightScreen.TAG, "morseButtonListener Clicked");
		
		owner.manager.resetCurrentWorker();
		
		//Manually set mode
		owner.switchFragments(true);
		FlashlightScreen.lastMode = FlashlightScreen.previousMode;
		FlashlightScreen.previousMode = 3;
		owner.setMode(MainActivity.isPortrait, 3);
		owner.selectButton(owner.morseButton);
	}

}
