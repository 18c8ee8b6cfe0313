/*
 * Base timer screen that lets the user pick a duration on a seek bar and start or stop the
 * flashlight timer. The seek bar position indexes TimerFlashlight.delaysSeconds, and the duration
 * is shown rounded to seconds, minutes or hours. Subclasses bind views in setupViews and create a
 * handler in createHandler, and onResume runs both. savedProgress and savedText are static, so
 * every instance shares them and they outlive the fragment across rotations.
 */
package pl.sybebex.flashlight.modules.timer;

import android.content.res.Configuration;
import android.graphics.drawable.TransitionDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import pl.sybebex.flashlight.R;
import pl.sybebex.flashlight.mode.FlashlightManager;
import pl.sybebex.flashlight.mode.TimerFlashlight;

public class TimerFragment extends Fragment{
	private static final String logTag = TimerFragment.class.getSimpleName();
	/**
	 * Null until setupViews or the seek bar records a value. It holds a seek bar index, not
	 * seconds.
	 */
	public static Integer savedProgress = null;
	public static String savedText = "";
	public  TransitionDrawable timerBackground;
	View.OnClickListener buttonClickListener = new TimerButtonClickListener(this);
	FlashlightManager flashlightManager;
	ProgressBar timerProgress;
	SeekBar timerSeekBar;
	Handler handler;
	Button timerButton;
	TextView timerText;

	/**
	 * Progress is saved only while no timer runs, so moving the bar mid-run changes the label but
	 * not the duration restored later.
	 */
	SeekBar.OnSeekBarChangeListener seekBarListener = new SeekBar.OnSeekBarChangeListener() {  
		public void onProgressChanged(SeekBar seekBar, int progress,  
				boolean fromUser) {  
			if (!flashlightManager.isTimerOn())
				savedProgress = progress;
			updateTimerText(progress);
		}  
		public void onStartTrackingTouch(SeekBar seekBar) {  
		}  
		public void onStopTrackingTouch(SeekBar seekBar) {  
			updateTimerText(seekBar.getProgress());
		}  
    };

	
	@Override
	public void onPause() {
		super.onPause();
	}
	
	/**
	 * The third argument is the inverse of the current state, so a click stops a running timer and
	 * starts an idle one. Either way it passes the bar's index and this fragment's handler.
	 */
	public void onTimerButtonClick(View view) {
		if(flashlightManager.isTimerOn()) {
			FlashlightManager.getInstance(getActivity().getApplicationContext())
					.setTimer(handler,this.timerSeekBar.getProgress(),false);
		} else {
			FlashlightManager.getInstance(getActivity().getApplicationContext())
					.setTimer(handler,this.timerSeekBar.getProgress(),true);		
		}
	}

	private void updateTimerText(int position) {
		// position must be a valid index into delaysSeconds, so the seek bar's maximum must not
		// exceed its last index.
		int seconds = TimerFlashlight.delaysSeconds[position];
		// The unit is chosen from the unrounded seconds. For example, 3599 rounds to 60 and is
		// labelled minutes, giving "60 minutes" rather than "1 hours".
		timerText.setText(roundToUnit(seconds) + " " + getUnitLabel(seconds));
	}

	/**
	 * Returns seconds under 60 unchanged. Values from 60 to 3599 become whole minutes and larger
	 * values whole hours. For example, 90 gives round(1.5) = 2 and 5400 gives 2.
	 */
	private int roundToUnit(int seconds) {
		if (seconds >= 60) {
			if (seconds < 3600) {
				seconds = (int) Math.round(seconds / 60.0);
			} else {
				seconds = (int) Math.round(seconds / 3600.0);
			}
		}
		return seconds;
	}

	private String getUnitLabel(int seconds) {
		String label;
		if (seconds < 60) {
			label = (getActivity().getApplicationContext().getString(R.string.seconds));
		} else if (seconds < 3600) {
			label = (getActivity().getApplicationContext().getString(R.string.minutes));
		} else {
			label = (getActivity().getApplicationContext().getString(R.string.hours));
		}
		return label;
	}
	 
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		 // Restores state from the static fields after the subclass has re-bound its handler.
		 if(this.timerSeekBar!=null && savedProgress != null) {
			 this.timerSeekBar.setProgress(savedProgress);
		 }
		 if(this.timerText!=null ) {
			 this.timerText.setText(savedText);
		 }
		 
		   // When idle, the text is rebuilt from the saved index, which replaces the savedText
		   // just set; when running, savedText from the handler stays.
		   if(!flashlightManager.isTimerOn()) {
			   updateTimerText(savedProgress);
		   }

		   // Sets the running or idle look to match the timer, as codes 5 and 6 do in the
		   // handlers.
		   if(flashlightManager.isTimerOn()) {
				 this.timerProgress.setVisibility(View.VISIBLE);
				 this.timerBackground.startTransition(1000);
				 this.timerButton.setText(R.string.stop_timer);
		   } else {
			   this.timerProgress.setVisibility(View.INVISIBLE);
			   this.timerBackground.resetTransition();
			   this.timerButton.setText(R.string.start_timer);		   
		   }
	}
	 
	/**
	 * Does nothing here; subclasses assign handler.
	 */
	public void  createHandler() {
		
	}
	
	/**
	 * Does nothing here; subclasses bind the view fields and listeners.
	 */
	public void  setupViews() {
		
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_flashlight_timer, container,
				false);
	}

	@Override
	public void onResume() {
		// Runs before super.onResume, so the handler and views are ready before the click and seek
		// bar listeners can fire.
		createHandler();
		setupViews();
		super.onResume();
	}

}
