/*
 * Landscape version of the timer screen. It inflates the landscape layout, binds the landscape
 * view ids into the fields TimerFragment shares, and supplies a LandscapeTimerHandler to update
 * them. TimerFragment.onResume calls createHandler and then setupViews, so the handler and the
 * view bindings are rebuilt on every resume.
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

public class FlashlightTimerFragmentLandscape extends TimerFragment {

	@Override
	public void createHandler() {
		// A fresh handler each resume, bound to the fragment instance that is resuming.
		this.handler  = new LandscapeTimerHandler(this);
	}

	@Override
	public void setupViews() {
		flashlightManager = FlashlightManager.getInstance(this.getActivity());
		this.timerText = (TextView) getActivity().findViewById(R.id.timerText_landscape);
		// The layout must give timerText a TransitionDrawable background, or this cast throws; the
		// handler and onConfigurationChanged animate it.
		this.timerBackground =  (TransitionDrawable)this.timerText.getBackground();
		this.timerButton = (Button) getActivity().findViewById(R.id.timer_button_landscape);
		this.timerButton.setOnClickListener(buttonClickListener);	
		this.timerProgress = (ProgressBar) getActivity().findViewById(R.id.timerProgress_landscape);
		this.timerSeekBar = (SeekBar) getActivity().findViewById(R.id.timerSeekBar_landscape);
		this.timerSeekBar.setOnSeekBarChangeListener(seekBarListener);
		// The listener is attached above, so restoring a different value here runs
		// onProgressChanged and refreshes the text as well.
		if(savedProgress != null) {
			timerSeekBar.setProgress(savedProgress);
		}
		// While no timer runs, the bar's current value becomes the saved one, which seeds
		// savedProgress from the layout default on first use.
		if(timerSeekBar != null && !flashlightManager.isTimerOn()) {
			savedProgress = timerSeekBar.getProgress();
		}	
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		 // Passes this fragment's handler to the FlashlightManager instance before super restores
		 // views from the static saved state.
		 FlashlightManager.getInstance(getActivity().getApplicationContext())
				 .setTimerResultHandler(handler);
		 super.onConfigurationChanged(newConfig);		
	}
	 
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(
				R.layout.fragment_flashlight_timer_landscape, container, false);
	}
}
