/*
 * Listens to the threshold slider of the spike fragment. Every progress change sends both current
 * slider values to FlashlightManager and then copies them into the fragment's static fields.
 */
package pl.sybebex.flashlight.modules.musicFlashlight;

import android.widget.SeekBar;

import pl.sybebex.flashlight.mode.FlashlightManager;

class ThresholdSeekListener implements SeekBar.OnSeekBarChangeListener {

		final MusicFlashlightFragmentSpike spike;

		ThresholdSeekListener(final MusicFlashlightFragmentSpike spike) {
			this.spike = spike;
		}

		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {
		}

		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {
		}

		@Override
		public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
			// The order is threshold then frequency, whichever bar moved; e.g. threshold 30 and
			// frequency 70 send (30, 70).
			FlashlightManager.getInstance(spike.getActivity().getApplicationContext()).
					updateMusicValues(spike.thresholdSeekBar.getProgress(), spike.frequencySeekBar
							.getProgress());

			spike.saveProgress();
		}
	}
