/*
 * Base fragment for the music flashlight screen. It turns FlashlightManager's music mode on and
 * off, mirrors the started or stopped state onto portrait and landscape widgets, and dispatches
 * their clicks. Each orientation subclass binds only its own widgets in bindViews, so every widget
 * access here is null-checked. bindViews also creates the MusicFlashlightHandler that receives
 * equalizer, BPM and stop messages. guiStarted and soundOn are static, so the state outlives
 * fragment instances and both subclasses share it. onMessage acts only on commands whose
 * destination equals this fragment's id, the same id passed to chooseMusicFile.
 */
package pl.sybebex.flashlight.modules.musicFlashlight;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import pl.sybebex.flashlight.MainActivity;
import pl.sybebex.flashlight.R;
import pl.sybebex.flashlight.control.FlashlightCallback;
import pl.sybebex.flashlight.control.Logger;
import pl.sybebex.flashlight.control.FlashlightScreen;
import pl.sybebex.flashlight.mode.FlashlightManager;
import pl.sybebex.flashlight.modules.MusicEqulizerView;
import pl.sybebex.flashlight.modules.visualizations.VisualizationsActivity;

public class MusicFlashlightFragment extends Fragment  implements
																 View.OnClickListener,
																 FlashlightCallback {

	private static final String TAG = MusicFlashlightFragment.class.getSimpleName();

	/**
	 * Replaced with a new MusicFlashlightHandler on every onStart and null before the first one;
	 * start and stop hand it to FlashlightManager.
	 */
	Handler handler;
	/**
	 * Static so the started state survives recreation; onClick and onConfigurationChanged read it
	 * to decide which state to apply.
	 */
	static boolean guiStarted = false;
	/**
	 * Also static; it selects the sound-on or sound-off icon in updateSoundIcons.
	 */
	static boolean soundOn = false;
	MusicEqulizerView equalizerView;

	Button startStopButton;
	Button voiceSpikesDetectionButton;
	ImageView playButton;
	TextView bpmTextView;

	Button startStopButtonLandscape;
	Button voiceSpikesDetectionButtonLandscape;
	TextView bpmTextViewLandscape;
	ImageView playButtonLandscape;

	ImageView visualizationButton;
	ImageView visualizationButtonLandscape;

	/**
	 * The UI is switched first, then music mode is enabled with the handler as target, and then
	 * the subclass hook registers the same handler with the manager.
	 */
	public void startMusicFlashlight() {
		showStartedState();
		FlashlightManager.getInstance(getActivity().getApplicationContext()).setMusic(true, handler);
		registerHandler(handler);
	}

	private void updateSoundIcons() {
		if (soundOn) {
			if (playButton != null) {
				playButton.setImageDrawable(getResources().getDrawable(R.drawable.chbx_sound_on));
			}
			if (playButtonLandscape != null) {
				playButtonLandscape.setImageDrawable(getResources().getDrawable(R.drawable
						.chbx_sound_on));
			}
		}
		else {
			if (playButton != null) {
				playButton.setImageDrawable(getResources().getDrawable(R.drawable.chbox_sound_off));
			}
			if (playButtonLandscape != null) {
				playButtonLandscape.setImageDrawable(getResources().getDrawable(R.drawable
						.chbox_sound_off));
			}
		}
	}

	private void showStartedState() {
		Logger.info(TAG, "setGuiStarted");
		guiStarted = true;

		if (startStopButton != null) {
			startStopButton.setText(getString(R.string.stop));
		}
		if (startStopButtonLandscape != null) {
			startStopButtonLandscape.setText(getString(R.string.stop));
		}
		if (bpmTextView != null) {
			bpmTextView.setText(getString(R.string.wait_for_results));
		}
		if (bpmTextViewLandscape != null) {
			bpmTextViewLandscape.setText(getString(R.string.wait_for_results));
		}
		updateSoundIcons();
	}

	/**
	 * Stops MainActivity's media player before the UI is reset and music mode is disabled.
	 * registerHandler still runs, so the manager keeps this fragment's handler.
	 */
	public void stopMusicFlashlight() {
		MainActivity.stopMediaPlayer();
		showStoppedState();
		FlashlightManager.getInstance(getActivity().getApplicationContext()).setMusic(false, handler);
		registerHandler(handler);
	}

	@Override
	public void onClick(View v) {
		// Each action has one branch covering both orientations; && binds tighter than ||, so each
		// null check guards only its own widget comparison.
		if (startStopButton != null && v.getId() == startStopButton.getId()
				|| startStopButtonLandscape != null && v.getId() == startStopButtonLandscape.getId
				()) {
			// Stopping from the start button also clears soundOn, so updateSoundIcons in
			// showStoppedState shows the sound-off icon.
			if (guiStarted) {
				soundOn = false;
				stopMusicFlashlight();
			}
			else {
				startMusicFlashlight();
			}
		}
		else if (voiceSpikesDetectionButton != null && v.getId() == voiceSpikesDetectionButton.getId
				() || voiceSpikesDetectionButtonLandscape != null && v.getId() ==
				voiceSpikesDetectionButtonLandscape.getId()) {
			// resetToggle flips whichever spike toggle was bound last, and the manager's current
			// worker is reset before the mode switch.
			MusicFlashlightFragmentSpike.resetToggle();
			FlashlightManager.getInstance(getActivity().getApplicationContext()).resetCurrentWorker();
			// remember the previous mode and switch to mode 7
			FlashlightScreen.lastMode = FlashlightScreen.previousMode;
			FlashlightScreen.previousMode = 7;
			MainActivity.controller.setMode(MainActivity.isPortrait, 7);
			// flashlightOn is cleared and both spike toggles are forced unchecked, so the spike
			// screen opens in its off state regardless of what resetToggle flipped.
			MusicFlashlightFragmentSpike.flashlightOn = false;
			ToggleButton portraitToggle = (ToggleButton) getActivity().findViewById(R.id.music_flashlight_button);
			ToggleButton landscapeToggle = (ToggleButton) getActivity().findViewById(R.id
					.music_flashlight_button_landscape);
			portraitToggle.setChecked(false);
			landscapeToggle.setChecked(false);
		}
		else if (playButton != null && v.getId() == playButton.getId() || playButtonLandscape != null && v
				.getId() == playButtonLandscape.getId()) {
			// With sound on this acts as stop. Otherwise MainActivity is asked to choose a music
			// file for this fragment's id.
			if (soundOn) {
				soundOn = false;
				stopMusicFlashlight();
			}
			else {
				selectSource();
			}
		}
		else if (visualizationButton != null && v.getId() == visualizationButton.getId() ||
				visualizationButtonLandscape != null && v.getId() == visualizationButtonLandscape.getId()) {
			Intent intent =	new Intent(getActivity().getApplicationContext(), VisualizationsActivity.class);
			startActivity(intent);
		}
	}

	private void selectSource() {
		((MainActivity) getActivity()).chooseMusicFile(getId());
	}

	/**
	 * Only creates the handler. Subclasses look up their widgets first and call this last.
	 */
	public void bindViews() {
		handler = new MusicFlashlightHandler(this);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		Logger.info(TAG, "onConfigurationChanged");
		// The static flags are reapplied to whichever widgets are bound, so labels and icons match
		// after rotation.
		if (guiStarted) {
			showStartedState();
		}
		else {
			showStoppedState();
		}
		super.onConfigurationChanged(newConfig);
	}

	@Override
	public void onStart() {
		super.onStart();
		bindViews();
		Logger.debug(TAG, "onStart()");
	}

	@Override
	public void onResume() {
		super.onResume();
		// The fragment stays registered with the controller from onResume until onDestroy,
		// including while paused.
		MainActivity.controller.addFragmentListener(this);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		MainActivity.controller.removeFragmentListener(this);
	}

	@Override
	public void onPause() {
		super.onPause();
	}


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_music_flashlight_new, container, false);
	}

	/**
	 * Resets the button text, clears both BPM labels and the equalizer, and resets the icons.
	 * MusicFlashlightHandler also calls this on its stop message.
	 */
	public void showStoppedState() {
		Logger.info(TAG, "setGuiStopped");
		guiStarted = false;
		if (startStopButton != null) {
			startStopButton.setText(getString(R.string.start));
		}
		if (startStopButtonLandscape != null) {
			startStopButtonLandscape.setText(getString(R.string.start));
		}

		if (bpmTextView != null) {
			bpmTextView.setText("");
		}
		if (bpmTextViewLandscape != null) {
			bpmTextViewLandscape.setText("");
		}
		if (equalizerView != null) {
			equalizerView.clear();
		}
		updateSoundIcons();
	}

	/**
	 * No-op hook. The portrait subclass overrides it to register the UI handler and the landscape
	 * subclass to register the result handler.
	 */
	protected void registerHandler(Handler handler) {
	}

	@Override
	public void onStopRequested() {

	}

	@Override
	public void onMessage(int what, int callbackDest, Bundle data) {
		Logger.verbose(TAG, "receive command: " + what + " dest: " + callbackDest + " " + getId() +
				" " + this.getClass().getSimpleName() + " " + this);
		// Commands for other ids are only logged. Code 0 sets soundOn and starts; code 2 does the
		// same after an extra showStartedState, which startMusicFlashlight repeats; code 1 clears
		// soundOn, updates the icons and shows a music-ended toast.
		if (getId() == callbackDest) {
			switch(what) {
				case 0:
					soundOn = true;
					startMusicFlashlight();
					break;
				case 1:
					soundOn = false;
					updateSoundIcons();
					Toast.makeText(getActivity(), R.string.music_ended,
												   Toast.LENGTH_LONG).show();
					break;
				case 2:
					soundOn = true;
					showStartedState();
					startMusicFlashlight();
					break;
			}
		}
		else {
			Logger.verbose(TAG, "receive dropped");
		}
	}

}
