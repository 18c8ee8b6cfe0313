package pl.sybebex.flashlight.modules.musicFlashlight;

import pl.sybebex.flashlight.R;

/**
 * Writes the beats per minute to every bound text view, e.g. bpm 120 becomes "120 " followed by
 * the bpm string.
 */
class BpmTextUpdater implements Runnable {

		final MusicFlashlightHandler handler;
		private final int bpm;

		BpmTextUpdater(final MusicFlashlightHandler handler, final int bpm) {
			this.handler = handler;
			this.bpm = bpm;
		}

		@Override
		public void run() {
			if (handler.fragment.bpmTextView != null) {
				handler.fragment.bpmTextView.setText(new StringBuilder(String.valueOf(bpm)).append(" ")
						.append(handler.fragment.getString(R.string.bpm)).toString());
			}
			if (handler.fragment.bpmTextViewLandscape != null) {
				handler.fragment.bpmTextViewLandscape.setText(new StringBuilder(String.valueOf(bpm))
						.append(" ").append(handler.fragment.getString(R.string.bpm)).toString());
			}
		}
	}
