/*
 * Click handler for mode 5. When the screen reports extras support, it resets the worker, calls
 * switchFragments(true), shifts the mode history, sets mode 5 and selects policeSignalButton.
 * Without support it only shows the no-flashlight dialog.
 */
package pl.sybebex.flashlight.control;

import android.view.View;

import pl.sybebex.flashlight.MainActivity;

class MusicButtonListener implements View.OnClickListener {
	MusicButtonListener(FlashlightScreen screen) {
		this.owner = screen;
	}

	final FlashlightScreen owner;
	
	@Override
	public void onClick(View v) {
		Logger.debug(FlashlightScreen.TAG, "musicButtonListener Clicked");
		
		//Music mode is only available for those with an LED
		if (FlashlightScreen.supportsExtras) {
			owner.manager.resetCurrentWorker();
			
			//Manually set mode
			owner.switchFragments(true);
			FlashlightScreen.lastMode = FlashlightScreen.previousMode;
			FlashlightScreen.previousMode = 5;
			owner.setMode(MainActivity.isPortrait, 5);
			owner.selectButton(owner.policeSignalButton);
			
		} else {
			owner.showNoFlashlightDialog();
		}
	}

}
