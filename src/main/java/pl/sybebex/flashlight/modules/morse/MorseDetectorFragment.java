/*
 * Base fragment for the Morse detector screen: a start/stop button toggles the detector through
 * the FlashlightManager singleton, and a DetectorHandler feeds detected text, decoded text and
 * equalizer samples back into its views. The static detecting flag is shared by every instance, so
 * the portrait and landscape subclasses see the same state across recreation, and onResume and
 * onConfigurationChanged use it to call onDetectionChanged again. Subclasses assign the view
 * fields in configureEqualizer, which onStart calls before wiring the button.
 */
package pl.sybebex.flashlight.modules.morse;

import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import pl.sybebex.flashlight.R;
import pl.sybebex.flashlight.control.Logger;
import pl.sybebex.flashlight.mode.FlashlightManager;
import pl.sybebex.flashlight.modules.MusicEqulizerView;

public class MorseDetectorFragment extends Fragment implements View.OnClickListener {
	private static final String TAG = MorseDetectorFragment.class.getCanonicalName();

	public Button detectButton;

	public TextView detectorText;

	public TextView decodedText;
	static boolean detecting = false;

	protected MusicEqulizerView equalizerView;

	/**
	 * Created when the fragment is constructed, so it is bound to the Looper of the constructing
	 * thread.
	 */
	Handler handler = new DetectorHandler(this);

	public MorseDetectorFragment() {
	}

	private void clearTexts() {
		detectorText.setText("");
		decodedText.setText("");
		if (equalizerView != null)
			equalizerView.clear();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_morse_detector, container, false);
	}

	@Override
	public void onStop() {
		super.onStop();
		// Once stopped, the detector is off and detecting is false, so a later onResume will not
		// re-register the handler.
		if (detecting)
			FlashlightManager.getInstance(getActivity().getApplicationContext()).setMorseDetector(false);
		detecting = false;
		detectButton.setText(getString(R.string.start));
	}

	/**
	 * Subclasses look up their views first and then call this to mark indices 56 to 89 for
	 * highlighting.
	 */
	public void configureEqualizer() {
		if (equalizerView != null) {
			equalizerView.setHighlightRange(55, 90);
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		Logger.debug(MorseDetectorFragment.TAG, "onStart()");
		configureEqualizer();

		// detectButton must already be assigned by a subclass's configureEqualizer on the line
		// above.
		detectButton.setOnClickListener(this);
	}

	@Override
	public void onResume() {
		if (detecting) 
			onDetectionChanged();
		super.onResume();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == detectButton.getId()) {
			if (detecting) {
				stopDetecting();
			} else {
				// Earlier results and equalizer bars are wiped before a new run starts.
				clearTexts();
				startDetecting();
			}
		}
	}

	/**
	 * Empty here; subclasses use it to register handler with the manager, and it runs on stop as
	 * well as on start.
	 */
	protected void onDetectionChanged() {};

	public void startDetecting() {
		detecting = true;
		detectButton.setText(getString(R.string.stop));
		FlashlightManager.getInstance(getActivity().getApplicationContext()).setMorseDetector(true);

		onDetectionChanged();
	}

	public void stopDetecting() {
		detecting = false;
		detectButton.setText(getString(R.string.start));
		FlashlightManager.getInstance(getActivity().getApplicationContext()).setMorseDetector(false);
		
		onDetectionChanged();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		if (detecting) {
			onDetectionChanged();
			detectButton.setText(getString(R.string.stop));
		} else {
			detectButton.setText(getString(R.string.start));
		}
		super.onConfigurationChanged(newConfig);
	}
}
