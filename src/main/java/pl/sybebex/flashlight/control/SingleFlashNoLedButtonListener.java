/*
 * Click handler whose every click only shows the screen's no-flashlight dialog; it never touches
 * the light.
 */
package pl.sybebex.flashlight.control;

import android.view.View;

class SingleFlashNoLedButtonListener implements View.OnClickListener {
	SingleFlashNoLedButtonListener(FlashlightScreen screen) {
		this.owner = screen;
	}

	final FlashlightScreen owner;
	
	@Override
	public void onClick(View v) {
		Logger.debug(FlashlightScreen.TAG, "singleflashNoLEDButtonListener Clicked");
		owner.showNoFlashlightDialog();
	}

}
