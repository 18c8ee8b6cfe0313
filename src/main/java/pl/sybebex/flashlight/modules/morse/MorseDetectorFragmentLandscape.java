/*
 * Landscape detector fragment: it inflates the landscape layout, binds the landscape views by id
 * from the activity in configureEqualizer before the base class applies the highlight range, and
 * registers the shared handler with FlashlightManager as the Morse result handler whenever
 * detection starts, stops or resumes.
 */
package pl.sybebex.flashlight.modules.morse;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import pl.sybebex.flashlight.R;
import pl.sybebex.flashlight.mode.FlashlightManager;
import pl.sybebex.flashlight.modules.MusicEqulizerView;

public class MorseDetectorFragmentLandscape extends MorseDetectorFragment implements View.OnClickListener {

	@Override
	public void configureEqualizer() {
		// Views are looked up on the activity, so this works only once the fragment's layout is
		// attached, as it is by onStart.
		equalizerView = (MusicEqulizerView) getActivity().findViewById(R.id.eqViewMorse_landscape);
		detectorText = (TextView) getActivity().findViewById(R.id.morseDetectorText_landscape);
		decodedText = (TextView) getActivity().findViewById(R.id.morseDecodedText_landscape);
		detectButton = (Button) getActivity().findViewById(R.id.morseDetectorButton_landscape);

		super.configureEqualizer();
	}

	@Override
	protected void onDetectionChanged() {
		FlashlightManager.getInstance(getActivity().getApplicationContext()).setMorseResultHandler(handler);
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_morse_detector_landscape, container, false);
	}

	@Override
	public void onResume() {
		super.onResume();
	}

}
