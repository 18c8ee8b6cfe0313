/*
 * Runnable that MusicFlashlightHandler posts to the UI thread. It writes a detected
 * beats-per-minute value, followed by the localized unit string, into the bound BPM labels.
 */
package pl.sybebex.flashlight.modules.musicFlashlight;

import pl.sybebex.flashlight.R;

class BpmTextUpdater implements Runnable {

		final MusicFlashlightHandler handler;
		private final int bpm;

		BpmTextUpdater(final MusicFlashlightHandler handler, final int bpm) {
			this.handler = handler;
			this.bpm = bpm;
		}

		@Override
		public void run() {
			// The labels are checked separately because the portrait fragment binds only
			// bpmTextView and the landscape fragment binds only bpmTextViewLandscape.
			if (handler.fragment.bpmTextView != null) {
				handler.fragment.bpmTextView.setText(bpm + " " + handler.fragment.getString(R.string.bpm));
			}
			if (handler.fragment.bpmTextViewLandscape != null) {
				handler.fragment.bpmTextViewLandscape.setText(bpm + " " + handler.fragment.getString(R.string.bpm));
			}
		}
	}
