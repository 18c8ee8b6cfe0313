/*
 * Click handler for the flashlight button. In mode 1 it toggles the light. From any other mode it
 * shifts the mode history, resets the manager's current worker and sets mode 1. Either way the
 * flashlight button is then marked selected.
 */
package pl.sybebex.flashlight.control;

import android.view.View;

import pl.sybebex.flashlight.MainActivity;

class FlashlightButtonListener implements View.OnClickListener {
	FlashlightButtonListener(FlashlightScreen screen) {
		this.owner = screen;
	}

	final FlashlightScreen owner;
	
	@Override
	public void onClick(View v) {
		Logger.debug(FlashlightScreen.TAG, "flashlightButtonListener Clicked");
		
		// Already in flashlight mode: toggle the light
		if(FlashlightScreen.currentMode == 1) {
			owner.toggleFlashlight();
		} else {
			// lastMode takes the old previousMode before previousMode becomes 1, so the history
			// moves back one step.
			FlashlightScreen.lastMode = FlashlightScreen.previousMode;
			FlashlightScreen.previousMode = 1;
			
			owner.manager.resetCurrentWorker();
			
			//Manually set mode
			owner.setMode(MainActivity.isPortrait, 1);
		}
		
		owner.selectButton(owner.flashlightButton);
	}

}
