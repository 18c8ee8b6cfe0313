package pl.sybebex.flashlight.modules.morse;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.media.AudioRecord;
import android.os.Looper;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.util.Random;
import java.util.concurrent.locks.LockSupport;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAudioRecord;

import pl.sybebex.flashlight.MainActivity;
import pl.sybebex.flashlight.Phone;
import pl.sybebex.flashlight.R;
import pl.sybebex.flashlight.modules.MusicEqulizerView;

/** Listening: Morse played into the microphone comes out as dots, dashes and letters. */
@RunWith(RobolectricTestRunner.class)
public class MorseListenTest {
	/**
	 * "AE" keyed 128 ms a character, '#' tone and '_' silence, then silence: the detector judges
	 * about every 100 ms, a dot 3 to 8 judgements, a dash 9 or more, a letter gap 6 to 19;
	 * the lengths here leave room for a late judgement or two.
	 */
	static final String KEYED = "__#####___################__________#####";

	/** The microphone: 8000 samples a second, the tone the app's sender plays (DTMF 0) over a little noise. */
	static class Microphone implements ShadowAudioRecord.AudioRecordSource {
		final Random noise = new Random(4);
		long sample, start;
		AudioRecord record;

		@Override
		public int readInShortArray(short[] buffer, int offset, int size, boolean blocking) {
			start = start == 0 ? System.nanoTime() : start;
			for (int i = 0; i < size; i++, sample++) {
				int unit = (int) (sample / 1024);
				double t = sample / 8000.0, tone = unit < KEYED.length() && KEYED.charAt(unit) == '#'
						? 0.25 * (Math.sin(2 * Math.PI * 941 * t) + Math.sin(2 * Math.PI * 1336 * t)) : 0;
				buffer[offset + i] = (short) (32767 * (tone + 0.005 * noise.nextGaussian()));
			}
			LockSupport.parkNanos(start + sample * 125000 - System.nanoTime());
			return size;
		}
	}

	private static boolean runUntil(long ms, BooleanSupplier done) {
		long end = System.nanoTime() + ms * 1000000;
		while (!done.getAsBoolean() && System.nanoTime() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			LockSupport.parkNanos(10000000);
		}
		return done.getAsBoolean();
	}

	@Test
	public void decodesMorseHeardByTheMicrophone() throws ReflectiveOperationException {
		Phone.setUp(true);
		Microphone microphone = new Microphone();
		ShadowAudioRecord.setSourceProvider(record -> {
			microphone.record = record;
			return microphone;
		});
		ActivityController<MainActivity> app = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity activity = app.get();
		Phone.run();
		MainActivity.controller.morseButton.performClick();
		activity.findViewById(R.id.detectMorseButton).performClick();
		Phone.run();
		assertEquals(6, MainActivity.controller.getMode());
		TextView button = activity.findViewById(R.id.morseDetectorButton);
		TextView detected = activity.findViewById(R.id.morseDetectorText);
		TextView decoded = activity.findViewById(R.id.morseDecodedText);

		button.performClick();
		assertEquals("Stop", button.getText().toString());
		runUntil(15000, () -> decoded.getText().toString().trim().length() >= 2);
		assertEquals(".- .", detected.getText().toString().trim());
		assertEquals("ae", decoded.getText().toString().trim());
		Field data = MusicEqulizerView.class.getDeclaredField("data");
		data.setAccessible(true);
		assertEquals(256, ((double[]) data.get(activity.findViewById(R.id.eqViewMorse))).length);

		button.performClick();
		assertEquals("Start", button.getText().toString());
		runUntil(2000, () -> microphone.record.getState() == AudioRecord.STATE_UNINITIALIZED);
		assertEquals(AudioRecord.RECORDSTATE_STOPPED, microphone.record.getRecordingState());
		assertEquals(AudioRecord.STATE_UNINITIALIZED, microphone.record.getState());

		// Listening again, then leaving the app: the microphone is let go and the button reads Start.
		AudioRecord first = microphone.record;
		button.performClick();
		runUntil(2000, () -> microphone.record != first);
		app.pause().stop();
		runUntil(2000, () -> microphone.record.getState() == AudioRecord.STATE_UNINITIALIZED);
		assertEquals(AudioRecord.STATE_UNINITIALIZED, microphone.record.getState());
		app.restart().start().resume();
		assertEquals("Start", button.getText().toString());
	}
}
