/*
 * Click handler that opens PoliceSignalActivity. If the simple light is on, the lightbulb
 * animation is switched off first; the current worker is then reset before the launch.
 */
package pl.sybebex.flashlight.control;

import android.view.View;

import pl.sybebex.flashlight.mode.FlashlightManager;
import pl.sybebex.flashlight.modules.police.PoliceSignalActivity;

class PoliceButtonListener implements View.OnClickListener {
	PoliceButtonListener(FlashlightScreen screen) {
		this.owner = screen;
	}

	final FlashlightScreen owner;
	
	@Override
	public void onClick(View v) {
		// This FlashlightManager comes from the mode package, not the control-package class with
		// the same name.
		if(FlashlightManager.getInstance(owner.activity).isSimpleOn()) {
			owner.animateLightbulb(false);
		}
		
		Logger.debug(FlashlightScreen.TAG,	"policesignalButtonListener Clicked");
		
		owner.manager.resetCurrentWorker();
		owner.launchActivity(PoliceSignalActivity.class, false);
	}

}
