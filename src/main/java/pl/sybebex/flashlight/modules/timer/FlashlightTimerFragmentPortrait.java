/*
 * Portrait version of the timer screen. It binds the portrait view ids into TimerFragment's shared
 * fields, installs a PortraitTimerHandler and inflates the portrait layout. TimerFragment.onResume
 * calls createHandler before setupViews, so each resume gets a new handler and fresh view
 * references.
 */
package pl.sybebex.flashlight.modules.timer;

import android.content.res.Configuration;
import android.graphics.drawable.TransitionDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import pl.sybebex.flashlight.R;
import pl.sybebex.flashlight.mode.FlashlightManager;

public class FlashlightTimerFragmentPortrait extends TimerFragment {

	@Override
	public void createHandler() {
		// A new handler tied to this instance replaces any one from an earlier resume.
		this.handler  = new PortraitTimerHandler(this);
	}

	@Override
	public void setupViews() {
		flashlightManager = FlashlightManager.getInstance(this.getActivity());
		this.timerText = (TextView) getActivity().findViewById(R.id.timerText);
		// timerText's background must be a TransitionDrawable; the start and stop states run and
		// reset its transition.
		this.timerBackground = (TransitionDrawable) this.timerText.getBackground();
		this.timerButton = (Button) getActivity().findViewById(R.id.timer_button);
		this.timerButton.setOnClickListener(buttonClickListener);
		this.timerProgress = (ProgressBar) getActivity().findViewById(
				R.id.timerProgress);
		this.timerSeekBar = (SeekBar) getActivity()
				.findViewById(R.id.timerSeekBar);
		this.timerSeekBar.setOnSeekBarChangeListener(seekBarListener);
		// Because the seek bar listener is already set, restoring a changed value also updates the
		// duration text.
		if (savedProgress != null) {
			timerSeekBar.setProgress(savedProgress);
		}
		// The saved value is only overwritten while the timer is off, so a running timer keeps the
		// duration it was started with.
		if (timerSeekBar != null && !flashlightManager.isTimerOn()) {
			savedProgress = timerSeekBar.getProgress();
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		// Registers the handler through setTimerUiHandler before the base class restores the seek
		// bar, text and button.
		FlashlightManager.getInstance(getActivity().getApplicationContext())
				.setTimerUiHandler(handler);
		super.onConfigurationChanged(newConfig);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_flashlight_timer, container,
				false);
	}
}
