/*
 * Base fragment for spike mode, where a volume threshold and a flash frequency, set on two seek
 * bars, drive the flashlight. Subclasses bind the widgets for their orientation in bindViews,
 * which runs on each onResume. The slider values and toggle state live in static fields that carry
 * across instances, and restoreControls writes them back to the widgets. Starting and stopping go
 * through FlashlightManager.setMusicSpike.
 */
package pl.sybebex.flashlight.modules.musicFlashlight;

import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.ToggleButton;

import pl.sybebex.flashlight.R;
import pl.sybebex.flashlight.control.Logger;
import pl.sybebex.flashlight.mode.FlashlightManager;

public class MusicFlashlightFragmentSpike extends Fragment {

	public SeekBar frequencySeekBar;
	public SeekBar thresholdSeekBar;
	public static final String TAG = MusicFlashlightFragmentSpike.class.getSimpleName();
	/**
	 * Static so the state survives recreation and is shared by both orientations; flashlightToggle
	 * holds the toggle bound most recently.
	 */
	public static boolean flashlightOn = false;
	public static int frequencyProgress = 50;
	public static int thresholdProgress = 50;
	public static ToggleButton flashlightToggle;
	/**
	 * One listener instance of each kind per fragment, attached to whichever widgets the subclass
	 * binds.
	 */
	View.OnClickListener toggleClickListener = new SpikeClickListener(this);
	SeekBar.OnSeekBarChangeListener thresholdListener = new ThresholdSeekListener(this);
	SeekBar.OnSeekBarChangeListener frequencyListener = new FrequencySeekListener(this);

	/**
	 * Called by both seek listeners after every progress change.
	 */
	public void saveProgress() {
		frequencyProgress = frequencySeekBar.getProgress();
		thresholdProgress = thresholdSeekBar.getProgress();
	}

	/**
	 * setProgress fires the seek listeners when the value changes, which resends both values to
	 * FlashlightManager and saves them again.
	 */
	public void restoreControls() {
		frequencySeekBar.setProgress(frequencyProgress);
		thresholdSeekBar.setProgress(thresholdProgress);
		flashlightToggle.setChecked(flashlightOn);
	}

	public void bindViews() {
		// defined in subclasses
	}

	@Override
	public void onResume() {
		// Binding must come before restoreControls so the widget fields are set.
		bindViews();
		restoreControls();
		super.onResume();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		restoreControls();
	}

	/**
	 * The toggle's own checked state is ignored; flashlightOn alone decides, and restoreControls
	 * then sets the toggle to match it.
	 */
	public void onToggleClicked(View view) {
		if (flashlightOn) {
			flashlightOn = false;
			stopFlashlight();
			restoreControls();
		}
		else {
			flashlightOn = true;
			startFlashlight();
			restoreControls();
		}
	}

	/**
	 * Threshold and frequency are passed as 0 when switching off.
	 */
	private void stopFlashlight() {
		FlashlightManager.getInstance(getActivity().getApplicationContext()).
				setMusicSpike(false, 0, 0);
	}

	private void startFlashlight() {
		FlashlightManager.getInstance(getActivity().getApplicationContext()).setMusicSpike(true,
				thresholdSeekBar.getProgress(), frequencySeekBar.getProgress());
	}

	/**
	 * Flips the last bound toggle without changing flashlightOn. MusicFlashlightFragment clears
	 * that flag itself after calling this.
	 */
	public static void resetToggle() {
		Logger.verbose(TAG, "reset button");
		if (flashlightToggle != null) {
			flashlightToggle.toggle();
		}
		else {
			Logger.error(TAG, "MusicFlashlightButton is null");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_music_flashlight_spike, container, false);
	}
}
