/*
 * Receives detector results as Messages and routes them by their what code: 1 carries "detected"
 * text and 2 "decoded" text, both pushed to the fragment's views on the UI thread, while 3 carries
 * a "data" double array handed straight to the equalizer view.
 */
package pl.sybebex.flashlight.modules.morse;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

class DetectorHandler extends Handler {
	final MorseDetectorFragment fragment;

	DetectorHandler(MorseDetectorFragment morseDetectorFragment) {
		fragment = morseDetectorFragment;
	}

	@Override
	public void handleMessage(Message msg) {
		try {
			Bundle b = msg.getData();
			if (msg.what == 2) {
				String result = b.getString("decoded");
				if (fragment.getActivity() != null) {
					fragment.getActivity().runOnUiThread(
							new DecodedTextUpdater(this, result));
				}
			} else if (msg.what == 1) {
				String result = b.getString("detected");
				if (fragment.getActivity() != null) {
					fragment.getActivity().runOnUiThread(
							new DetectedTextUpdater(this, result));
				}
			} else if (msg.what == 3) {
				if (fragment.equalizerView != null) {
					if (b.getDoubleArray("data") != null) {
						fragment.equalizerView.setData(b
								.getDoubleArray("data"));
					}
				}
			}
		} catch (NullPointerException e) {
			e.printStackTrace();
		}
	}

}
