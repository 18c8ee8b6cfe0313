/*
 * Toggle-button listener that switches the strobe on or off to match the button at the seek bar's
 * progress, then stores that state in the static savedChecked, re-applies the saved state to the
 * views and fades the frequency background in or out.
 */
package pl.sybebex.flashlight.modules.strobe;

import android.view.View;

class StrobeClickListener implements android.view.View.OnClickListener {
	final StrobeFragment fragment;

	StrobeClickListener(StrobeFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View view) {

		if (fragment.strobeButton.isChecked()) {
			fragment.flashController.setStrobe(true, fragment.frequencySeekBar.getProgress());
			StrobeFragment.savedChecked = true;
			fragment.restoreState();
		} else {
			fragment.flashController.setStrobe(false,
					fragment.frequencySeekBar.getProgress());
			StrobeFragment.savedChecked = false;
			fragment.restoreState();
		}
		fragment.animateFrequencyBackground(StrobeFragment.savedChecked);
	}
}
