/*
 * Seek-bar listener that copies every progress change into StrobeFragment.savedProgress.
 */
package pl.sybebex.flashlight.modules.strobe;

import android.widget.SeekBar;

import pl.sybebex.flashlight.control.Logger;

class StrobeSeekListener implements SeekBar.OnSeekBarChangeListener {
	final StrobeFragment fragment;

	StrobeSeekListener(StrobeFragment strobeFragment) {
		this.fragment = strobeFragment;
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		StrobeFragment.savedProgress = fragment.frequencySeekBar.getProgress();
		Logger.verbose("derp", Boolean.toString(fromUser));
		// restoreState's own setProgress calls back here with fromUser false, so only user drags
		// refresh the text and resend the strobe rate.
		if (fromUser) {
			fragment.restoreState();
			fragment.applyStrobe();
		}

	}
}
