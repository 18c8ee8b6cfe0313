package pl.sybebex.flashlight.modules.morse;

import android.media.AudioManager;
import android.media.ToneGenerator;
import android.os.Handler;
import android.os.Looper;

/**
 * Lights the screen and, if sound is on, beeps. A new ToneGenerator is created for every signal
 * and released when its tone ends.
 */
class ToneTask implements Runnable {
	final MorseFlashingScreenActivity activity;
	private final boolean longer;

	ToneTask(MorseFlashingScreenActivity activity,
			boolean longer) {
		this.activity = activity;
		this.longer = longer;
	}

	@Override
	public void run() {
		activity.setFlash(true);

		if (activity.soundOn) {
			ToneGenerator generator = new ToneGenerator(AudioManager.STREAM_NOTIFICATION, ToneGenerator.MAX_VOLUME);

			if (longer) {
				// The 1200 ms and 400 ms tones match the signal windows set in scheduleSignal.
				generator.startTone(ToneGenerator.TONE_DTMF_0, 1200);
			} else {
				generator.startTone(ToneGenerator.TONE_DTMF_0, 400);
			}
			// The generator holds native audio resources until it is released after its tone.
			new Handler(Looper.getMainLooper()).postDelayed(generator::release, longer ? 1200 : 400);
		}
	}
}
