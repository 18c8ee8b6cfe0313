package pl.sybebex.flashlight.control;

import android.view.View;

/**
 * Clicks on views using this listener have no effect at all.
 */
class NoOpClickListener implements View.OnClickListener {
	NoOpClickListener(FlashlightScreen firstFragment) {
		this.owner = firstFragment;
	}

	final FlashlightScreen owner;
	
	@Override
	public void onClick(View v) {
	}

}
