/*
 * Strobe screen: a seek bar sets the flash interval and a toggle button starts or stops the strobe
 * through the FlashlightManager singleton, while a text view shows the resulting frequency.
 * Progress and on/off state live in static fields, so they survive the switch between the portrait
 * and landscape subclasses, which supply the views in findViews. onResume wires the seek and click
 * listeners, registers with MainActivity.controller for stop requests and then re-applies and
 * restores the saved state, and onDestroy unregisters.
 */
package pl.sybebex.flashlight.modules.strobe;

import android.content.res.Configuration;
import android.graphics.drawable.TransitionDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.ToggleButton;

import java.text.DecimalFormat;

import pl.sybebex.flashlight.MainActivity;
import pl.sybebex.flashlight.R;
import pl.sybebex.flashlight.control.FlashlightCallback;
import pl.sybebex.flashlight.control.FlashlightScreen;
import pl.sybebex.flashlight.mode.FlashlightManager;

public class StrobeFragment extends Fragment implements FlashlightCallback {

	public static final String TAG = StrobeFragment.class.getSimpleName();

	/**
	 * Interval bounds in milliseconds; onResume raises minDelay to 100 on the U8600 model, and
	 * because the field is static the change persists.
	 */
	public static int minDelay = 50;
	public static int maxDelay = 500;

	public static int savedProgress = 50;
	public static boolean savedChecked = false;

	public FlashlightManager flashController;
	public SeekBar frequencySeekBar;
	public TextView frequencyText;
	public ToggleButton strobeButton;
	public TransitionDrawable frequencyBackground;

	public StrobeFragment() {

	}

	private void updateFrequencyText() {
		// Progress 100 maps to minDelay and 0 to maxDelay: progress 50 gives 50 + 50 * 450 / 100 =
		// 275 ms, so 1000 / 275 / 2 shows "1.8 Hz", counting one on and one off delay per cycle.
		long delay = (long) (minDelay + (100 - (frequencySeekBar.getProgress())) * (maxDelay - minDelay) / 100f);
		float frequency = 1000f / delay / 2f;
		DecimalFormat format = new DecimalFormat("#.0");
		frequencyText.setText(format.format(frequency) + " Hz");
	}

	public void findViews() {

	}

	public void restoreState() {
		frequencySeekBar.setProgress(savedProgress);
		strobeButton.setChecked(savedChecked);
		updateFrequencyText();
	}

	@Override
	public void onResume() {
		super.onResume();
		if (Build.MODEL.equalsIgnoreCase("U8600"))
			minDelay = 100;
		// Base findViews is empty; subclasses must set flashController and the view fields here,
		// as every line below uses them.
		findViews();

		frequencySeekBar.setOnSeekBarChangeListener(new StrobeSeekListener(this));

		StrobeClickListener listener = new StrobeClickListener(this);
		strobeButton.setOnClickListener(listener);

		frequencyBackground = (TransitionDrawable) frequencyText.getBackground();

		MainActivity.controller.addFragmentListener(this);

		if (!flashController.isStrobeOn()) {
			strobeButton.setChecked(false);
			frequencyBackground.resetTransition();
		}
		// applyStrobe resends the current progress to the manager only when the button is checked.
		applyStrobe();
		restoreState();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (FlashlightScreen.isModeChanged())
			savedChecked = false;
		MainActivity.controller.removeFragmentListener(this);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		restoreState();
	}

	public void applyStrobe() {
		if (strobeButton.isChecked()) {
			flashController.setStrobe(true, frequencySeekBar.getProgress());
		}
		updateFrequencyText();
	}

	/**
	 * frequencyBackground is assigned only in onResume, hence the null check; each fade lasts 1000
	 * ms.
	 */
	public void animateFrequencyBackground(boolean checked) {
		if (frequencyBackground != null)
			if (checked)
				frequencyBackground.startTransition(1000);
			else
				frequencyBackground.reverseTransition(1000);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_strobe, container, false);
	}

	@Override
	public void onMessage(int messageResID, int messageType, Bundle params) {
	}

	@Override
	public void onStopRequested() {
		strobeButton.setChecked(false);
		frequencyBackground.resetTransition();
	}

}
