/*
 * Handler that turns numbered messages into updates on its fragment: 1 carries equalizer data, 2 a
 * BPM value, 3 a too-quiet notice, and 4 a stop.
 */
package pl.sybebex.flashlight.modules.musicFlashlight;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

class MusicFlashlightHandler extends Handler {

	final MusicFlashlightFragment fragment;

	MusicFlashlightHandler(final MusicFlashlightFragment fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	public void handleMessage(Message msg) {
		try {
			final Bundle bundle = msg.getData();
			// Codes outside 1 to 4 fall through the switch and are ignored.
			switch (msg.what) {
				// equalizer data
				case 1:
					// A missing "data" array or an unbound equalizer leaves the view unchanged.
					if (fragment.equalizerView != null && bundle.getDoubleArray("data") != null) {
						fragment.equalizerView.setData(bundle.getDoubleArray("data"));
					}
					break;
				// bpm result
				case 2:
					int bpm = bundle.getInt("bpm");
					Activity activity = fragment.getActivity();
					if (activity != null) {
						// Skipped when the fragment has no activity; otherwise the label update is
						// posted through runOnUiThread.
						activity.runOnUiThread(new BpmTextUpdater(this, bpm));
					}
					break;
				// music too quiet
				case 3:
					Activity hostActivity = fragment.getActivity();
					if (hostActivity != null) {
						hostActivity.runOnUiThread(new QuietToastNotifier(this));
					}
					break;
				// stopped
				case 4:
					// Code 4 calls showStoppedState directly on the handler's thread.
					if (fragment.getActivity() != null) {
						fragment.showStoppedState();
					}
					break;

			}
		} catch (final NullPointerException e) {
			// Any NullPointerException during handling is printed and that message is dropped.
			e.printStackTrace();
		}
	}
}
