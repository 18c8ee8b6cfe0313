/*
 * Click handler for mode 2. With extras support it tells running fragments to stop, calls
 * switchFragments(true), shifts the mode history, sets mode 2 and selects the strobe button.
 * Without support it shows the no-flashlight dialog.
 */
package pl.sybebex.flashlight.control;

import android.view.View;

import pl.sybebex.flashlight.MainActivity;

class StrobeButtonListener implements View.OnClickListener {
	StrobeButtonListener(FlashlightScreen screen) {
		this.owner = screen;
	}

	final FlashlightScreen owner;
	
	@Override
	public void onClick(View v) {
		Logger.debug(FlashlightScreen.TAG, "strobeButtonListener Clicked");
		
		//Only display Strobe Mode for those with LED
		if (FlashlightScreen.supportsExtras) {
			//Stop running fragments
			owner.notifyFragmentsStop();
			
			//Manually set mode
			owner.switchFragments(true);
			// Unlike the other mode buttons, this path stops fragments instead of resetting the
			// manager's current worker.
			FlashlightScreen.lastMode = FlashlightScreen.previousMode;
			FlashlightScreen.previousMode = 2;
			owner.setMode(MainActivity.isPortrait, 2);
			owner.selectButton(owner.strobeButton);
			
		} else {
			owner.showNoFlashlightDialog();
		}
	}

	

}
