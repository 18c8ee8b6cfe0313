/*
 * Portrait spike fragment. Its bindViews looks up the portrait seek bars and toggle in the
 * activity and attaches the base class listeners, and it inflates the portrait spike layout.
 */
package pl.sybebex.flashlight.modules.musicFlashlight;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.ToggleButton;

import pl.sybebex.flashlight.R;

public class MusicFlashlightFragmentSpikePortrait extends MusicFlashlightFragmentSpike {

	@Override
	public void bindViews() {
		frequencySeekBar = (SeekBar) getActivity().findViewById(R.id.flash_frequency_seek_bar);
		thresholdSeekBar = (SeekBar) getActivity().findViewById(R.id.volume_threshold_seek_bar);
		// Overwrites the static toggle, so resetToggle acts on this button after binding.
		flashlightToggle = (ToggleButton) getActivity().findViewById(R.id.music_flashlight_button);
		// Listeners are attached before onResume calls restoreControls, so a restored progress
		// that differs from the bar's value is also sent on.
		frequencySeekBar.setOnSeekBarChangeListener(frequencyListener);
		thresholdSeekBar.setOnSeekBarChangeListener(thresholdListener);
		flashlightToggle.setOnClickListener(toggleClickListener);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_music_flashlight_spike, container, false);
	}
}
