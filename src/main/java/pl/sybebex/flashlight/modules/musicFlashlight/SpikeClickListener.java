/*
 * Click listener for the spike toggle that forwards each click to onToggleClicked. That method
 * decides on or off from its static flag.
 */
package pl.sybebex.flashlight.modules.musicFlashlight;

import android.view.View;

class SpikeClickListener implements View.OnClickListener {

		final MusicFlashlightFragmentSpike spike;
		SpikeClickListener(final MusicFlashlightFragmentSpike spike) {
			this.spike = spike;
		}

		@Override
		public void onClick(final View v) {
			spike.onToggleClicked(v);
		}
	}
