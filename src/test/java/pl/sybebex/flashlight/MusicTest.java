/*
 * Drives the music modes end to end through MainActivity and a standalone spike screen, with the
 * microphone, torch and flashlight service supplied by Phone. Each test resets Phone and the
 * fragments' static flags, enters the mode, presses start, and waits in real time for flashes, BPM
 * text or toasts; tearDown stops the manager's work.
 */
package pl.sybebex.flashlight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.media.AudioRecord;
import android.net.Uri;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.ViewFlipper;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.time.Duration;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.LongToDoubleFunction;


import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import pl.sybebex.flashlight.control.PreferenceHelper;
import pl.sybebex.flashlight.mode.FlashlightManager;
import pl.sybebex.flashlight.mode.SoundFlashlight;
import pl.sybebex.flashlight.modules.MusicEqulizerView;
import pl.sybebex.flashlight.modules.musicFlashlight.MusicFlashlightActivitySpike;
import pl.sybebex.flashlight.modules.musicFlashlight.MusicFlashlightFragment;
import pl.sybebex.flashlight.modules.musicFlashlight.MusicFlashlightFragmentSpike;

@RunWith(RobolectricTestRunner.class)
public class MusicTest {

	private MainActivity activity;

	@Before
	public void setUp() {
		Phone.setUp(true);
		// Static fields survive from one test to the next, so the fragments' flags and seek-bar
		// values are reset here.
		Phone.setStatic(MusicFlashlightFragment.class, "guiStarted", false);
		Phone.setStatic(MusicFlashlightFragment.class, "soundOn", false);
		MusicFlashlightFragmentSpike.flashlightOn = false;
		MusicFlashlightFragmentSpike.thresholdProgress = 50;
		MusicFlashlightFragmentSpike.frequencyProgress = 50;
	}

	private static FlashlightManager manager() {
		return FlashlightManager.getInstance(RuntimeEnvironment.getApplication());
	}

	/** A steady tone, or one sixteen times as loud while loud is set. */
	private static LongToDoubleFunction tone(AtomicBoolean loud) {
		// A square wave with an 8-sample period: samples 0-3 are positive and 4-7 negative, so at
		// 8000 samples a second it is 1000 Hz, with amplitude 0.05 or 0.8.
		return n -> (n / 4 % 2 == 0 ? 1 : -1) * (loud.get() ? 0.8 : 0.05);
	}

	@After
	public void tearDown() {
		manager().stopAll();
	}

	private void musicMode() {
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		Phone.run();
		// This button, as named, must lead to mode 5.
		activity.findViewById(R.id.policesignalButton).performClick();
		Phone.run();
		assertEquals(5, MainActivity.controller.getMode());
	}

	@Test
	public void beatFlashingFollowsTheClicks() {
		// a click every half second: 120 BPM
		Phone.microphone(n -> n % 4000 < 8 ? 0.9 : 0, 8000);
		musicMode();
		TextView bpm = activity.findViewById(R.id.bpmTextView);
		activity.findViewById(R.id.StartStopButton).performClick();
		// Waits for a number followed by a space and more text.
		Phone.await(() -> bpm.getText().toString().matches("\\d+ .*"));
		int value = Integer.parseInt(bpm.getText().toString().split(" ")[0]);
		// The detected rate may be anywhere from 100 to 140.
		assertTrue(bpm.getText().toString(), Math.abs(value - 120) <= 20);
		Phone.await(() -> Phone.flashes >= 2);
		// Weakly held, so the test can later see the stopped detector collected.
		WeakReference<Object> detector = new WeakReference<>(manager().workers.get("BpmDetector"));
		activity.findViewById(R.id.StartStopButton).performClick();
		Phone.sleep(200);
		Phone.run();
		// Counted 200 ms after stop; 600 ms later the count must be unchanged, the text empty and
		// the torch off.
		int flashes = Phone.flashes;
		Phone.sleep(600);
		Phone.run();
		assertEquals("", bpm.getText().toString());
		assertEquals(flashes, Phone.flashes);
		assertFalse(Phone.torchOn());
		// the stopped detector is let go, its 1 ms tick included
		Phone.await(() -> {
			// Each poll collects garbage so a dropped detector can clear the reference.
			System.gc();
			return detector.get() == null;
		});
	}

	/** A microphone that another app holds: it opens, but recording does not start. */
	@Implements(AudioRecord.class)
	public static class BusyMicrophone {
		static volatile AudioRecord opened;
		@RealObject
		AudioRecord record;

		@Implementation
		protected static int native_get_min_buff_size(int rate, int channels, int format) {
			// A fixed minimum buffer size, so opening the recorder succeeds.
			return 512;
		}

		@Implementation
		protected int native_start(int event, int session) {
			// Remembers the recorder that tried to start; returning ERROR makes its start fail.
			opened = record;
			return AudioRecord.ERROR;
		}
	}

	@Test
	@Config(shadows = BusyMicrophone.class)
	public void beatFlashingLetsGoOfABusyMicrophone() {
		musicMode();
		activity.findViewById(R.id.StartStopButton).performClick();
		// An AudioRecord reports STATE_UNINITIALIZED after release(), so this waits until the app
		// releases the busy recorder.
		Phone.await(() -> BusyMicrophone.opened != null
				&& BusyMicrophone.opened.getState() == AudioRecord.STATE_UNINITIALIZED);
	}

	@Test
	public void barsTakeTheSkinsColour() {
		// The theme is stored before the screen opens, so the bars are built with it.
		PreferenceHelper.setString(RuntimeEnvironment.getApplication(), "Theme", "army");
		musicMode();
		MusicEqulizerView bars = activity.findViewById(R.id.eqView);
		// The bars' private Paint is read by reflection.
		assertEquals(0xFFC8D89A, ((Paint) ReflectionHelpers.getField(bars, "paint")).getColor());
	}

	@Test
	public void silenceIsTooQuiet() {
		// Every sample is 0.
		Phone.microphone(n -> 0, 8000);
		musicMode();
		activity.findViewById(R.id.StartStopButton).performClick();
		String quiet = activity.getString(R.string.music_is_too_quiet);
		// Silence must bring the too-quiet toast and never light the torch.
		Phone.await(() -> quiet.equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(0, Phone.flashes);
	}

	@Test
	public void playingAFileFlashesToItUntilItEnds() throws Exception {
		Phone.microphone(n -> 0, 8000);
		musicMode();
		ImageView play = activity.findViewById(R.id.imageButtonPlay);
		play.performClick();
		ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
		// The play button asks for a file with this request code.
		assertEquals(42342, pick.requestCode);
		Uri song = Uri.parse("content://media/song.mp3");
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(activity, song),
				new ShadowMediaPlayer.MediaInfo(2000, 0));
		shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(song));
		Phone.run();
		assertTrue(manager().isMusicOn());
		assertEquals(R.drawable.chbx_sound_on, shadowOf(play.getDrawable()).getCreatedFromResId());
		// Three seconds of looper time pass the 2 s end, so completion fires.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertEquals(activity.getString(R.string.music_ended), ShadowToast.getTextOfLatestToast());
		assertEquals(R.drawable.chbox_sound_off, shadowOf(play.getDrawable()).getCreatedFromResId());

		Uri broken = Uri.parse("content://media/broken.mp3");
		// Setting this source throws IOException, which must end in the error toast.
		ShadowMediaPlayer.addException(DataSource.toDataSource(activity, broken), new IOException());
		play.performClick();
		pick = shadowOf(activity).getNextStartedActivityForResult();
		shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(broken));
		assertEquals(activity.getString(R.string.dialog_error_music), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void voiceSpikesBlinkOnALoudSpikeOnly() {
		AtomicBoolean loud = new AtomicBoolean();
		// faster than real time, so the running loudness settles within the 5 s start quiet
		Phone.microphone(tone(loud), 256000);
		musicMode();
		activity.findViewById(R.id.voiceSpikesDetectionButton).performClick();
		Phone.run();
		// The spike detection screen is mode 7 and flipper page 6.
		assertEquals(7, MainActivity.controller.getMode());
		assertEquals(6, ((ViewFlipper) activity.findViewById(R.id.insideFlipper)).getDisplayedChild());
		activity.findViewById(R.id.music_flashlight_button).performClick();
		SoundFlashlight spikes = (SoundFlashlight) manager().workers.get("SoundFlashlight");
		((SeekBar) activity.findViewById(R.id.volume_threshold_seek_bar)).setProgress(30);
		((SeekBar) activity.findViewById(R.id.flash_frequency_seek_bar)).setProgress(90);
		// The seek bars reach the running SoundFlashlight directly.
		assertEquals(30, spikes.getSensitivity());
		assertEquals(90, spikes.getSpeed());
		// Just past the start quiet; the quiet tone must not have flashed.
		Phone.sleep(5300);
		Phone.run();
		assertEquals(0, Phone.flashes);
		// From here on, samples are 16 times louder, which must flash.
		loud.set(true);
		Phone.await(() -> Phone.flashes > 0);
		activity.findViewById(R.id.music_flashlight_button).performClick();
		// Turning off stops the last recorder opened.
		assertEquals(AudioRecord.RECORDSTATE_STOPPED, Phone.recorder.getRecordingState());
		assertFalse(manager().isSpikeOn());
	}

	@Test
	public void spikeScreenWorksOnItsOwn() {
		Phone.microphone(tone(new AtomicBoolean()), 8000);
		// The spike activity is built on its own, without MainActivity.
		Activity screen = Robolectric.buildActivity(MusicFlashlightActivitySpike.class).setup().get();
		screen.findViewById(R.id.music_flashlight_button).performClick();
		Phone.run();
		// The recorder may open later, so this waits for it.
		Phone.await(() -> Phone.recorder != null);
		assertEquals(AudioRecord.RECORDSTATE_RECORDING, Phone.recorder.getRecordingState());
		((SeekBar) screen.findViewById(R.id.volume_threshold_seek_bar)).setProgress(70);
		// A seek bar at 70 reaches the worker's sensitivity.
		assertEquals(70, ((SoundFlashlight) manager().workers.get("SoundFlashlight")).getSensitivity());
		screen.findViewById(R.id.music_flashlight_button).performClick();
		Phone.run();
		assertEquals(AudioRecord.RECORDSTATE_STOPPED, Phone.recorder.getRecordingState());
	}
}
