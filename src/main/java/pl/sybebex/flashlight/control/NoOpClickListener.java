/*
 * Click listener with an empty handler, so clicks on a view using it have no effect.
 */
package pl.sybebex.flashlight.control;

import android.view.View;

class NoOpClickListener implements View.OnClickListener {
	NoOpClickListener(FlashlightScreen screen) {
		this.owner = screen;
	}

	final FlashlightScreen owner;
	
	@Override
	public void onClick(View v) {
	}

}
