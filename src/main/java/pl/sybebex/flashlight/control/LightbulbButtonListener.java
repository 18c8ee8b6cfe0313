/*
 * Click handler for the lightbulb view; every click toggles the light through the screen's
 * toggleFlashlight, whatever the current mode.
 */
package pl.sybebex.flashlight.control;

import android.view.View;

class LightbulbButtonListener implements View.OnClickListener {
	LightbulbButtonListener(FlashlightScreen screen) {
		this.owner = screen;
	}

	final FlashlightScreen owner;
	
	@Override
	public void onClick(View v) {
		Logger.debug(FlashlightScreen.TAG,	"lightbulbButtonListener Clicked");
		
		owner.toggleFlashlight();
	}

}
