/*
 * Portrait variant of the music flashlight fragment. It binds only the portrait widgets and leaves
 * the landscape fields null. It registers its handler with FlashlightManager as the music UI
 * handler at view creation, on rotation, and on each start or stop.
 */
package pl.sybebex.flashlight.modules.musicFlashlight;

import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import pl.sybebex.flashlight.R;
import pl.sybebex.flashlight.mode.FlashlightManager;
import pl.sybebex.flashlight.modules.MusicEqulizerView;

/**
 * Portrait layout of the music flashlight screen.
 */
public class MusicFlashlightFragmentPortrait extends MusicFlashlightFragment
								   implements
															  View.OnClickListener {


	public MusicFlashlightFragmentPortrait() {
	}

	@Override
	public void bindViews() {
		// Views are found through the activity, not the fragment's own view, so these ids must be
		// in the activity's hierarchy by the time onStart runs.
		startStopButton = (Button) getActivity().findViewById(R.id.StartStopButton);
		voiceSpikesDetectionButton = (Button) getActivity().findViewById(R.id
				.voiceSpikesDetectionButton);
		playButton = (ImageView) getActivity().findViewById(R.id.imageButtonPlay);
		bpmTextView = (TextView) getActivity().findViewById(R.id.bpmTextView);
		equalizerView = (MusicEqulizerView) getActivity().findViewById(R.id.eqView);
		visualizationButton = (ImageView) getActivity().
				findViewById(R.id.imageButtonVisualization);
		startStopButton.setOnClickListener(this);
		voiceSpikesDetectionButton.setOnClickListener(this);
		playButton.setOnClickListener(this);
		visualizationButton.setOnClickListener(this);
		// super creates the MusicFlashlightHandler after the widgets and listeners are set.
		super.bindViews();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		// Re-registers the current handler before the base class reapplies the started or stopped
		// state.
		FlashlightManager.getInstance(getActivity().getApplicationContext()).setMusicUiHandler(handler);
		super.onConfigurationChanged(newConfig);
	}

	@Override
	protected void registerHandler(Handler handler) {
		// Called by start and stop in the base class, so the UI handler stays this fragment's
		// current handler.
		FlashlightManager.getInstance(getActivity().getApplicationContext()).setMusicUiHandler(handler);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The fragment lifecycle runs this before onStart, so the handler passed here is the one
		// from the last bindViews, null for a fresh instance.
		FlashlightManager.getInstance(getActivity().getApplicationContext()).setMusicUiHandler(handler);
		return inflater.inflate(R.layout.fragment_music_flashlight_new, container, false);
	}
}
