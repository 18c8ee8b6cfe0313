/*
 * Runnable that MusicFlashlightHandler posts to the UI thread. It shows a short too-quiet toast
 * through the fragment's activity context.
 */
package pl.sybebex.flashlight.modules.musicFlashlight;

import android.widget.Toast;

import pl.sybebex.flashlight.R;

class QuietToastNotifier implements Runnable {

		final MusicFlashlightHandler handler;

		QuietToastNotifier(final MusicFlashlightHandler handler) {
			this.handler = handler;
		}

		@Override
		public void run() {
			Toast.makeText(handler.fragment.getActivity().getBaseContext(),
					handler.fragment.getString(R.string.music_is_too_quiet), Toast.LENGTH_SHORT).show();
		}
	}
