/*
 * Click handler for mode 4. With extras support it resets the current worker, calls
 * switchFragments(true), shifts the mode history, sets mode 4 and selects the timer button.
 * Without support it only shows the no-flashlight dialog.
 */
package pl.sybebex.flashlight.control;

import android.view.View;

import pl.sybebex.flashlight.MainActivity;

class TimerButtonListener implements View.OnClickListener {
	TimerButtonListener(FlashlightScreen screen) {
		this.owner = screen;
	}

	final FlashlightScreen owner;
	
	@Override
	public void onClick(View v) {
		Logger.debug(FlashlightScreen.TAG, "timerButtonListener Clicked");
		
		//Timer mode is only available for those with an LED
		if (FlashlightScreen.supportsExtras) {
			owner.manager.resetCurrentWorker();
			
			//Manually set mode
			owner.switchFragments(true);
			FlashlightScreen.lastMode = FlashlightScreen.previousMode;
			FlashlightScreen.previousMode = 4;
			owner.setMode(MainActivity.isPortrait, 4);
			owner.selectButton(owner.timerButton);
			
		} else {
			owner.showNoFlashlightDialog();
		}
	}

}
