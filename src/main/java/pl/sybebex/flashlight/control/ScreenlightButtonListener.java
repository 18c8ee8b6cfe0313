/*
 * Click handler that opens ScreenlightActivity. If the mode-package FlashlightManager reports the
 * simple light on, the lightbulb animation is switched off first; the current worker is then reset
 * before the launch.
 */
package pl.sybebex.flashlight.control;

import android.view.View;

import pl.sybebex.flashlight.mode.FlashlightManager;
import pl.sybebex.flashlight.modules.screenlight.ScreenlightActivity;

class ScreenlightButtonListener implements View.OnClickListener {
	ScreenlightButtonListener(FlashlightScreen screen) {
		this.owner = screen;
	}

	final FlashlightScreen owner;
	
	@Override
	public void onClick(View v) {
		if(FlashlightManager.getInstance(owner.activity).isSimpleOn()) {
			owner.animateLightbulb(false);
		}
		
		Logger.debug(FlashlightScreen.TAG, "screenlightButtonListener Clicked");
		
		owner.manager.resetCurrentWorker();
		owner.launchActivity(ScreenlightActivity.class, false);
	}

}
