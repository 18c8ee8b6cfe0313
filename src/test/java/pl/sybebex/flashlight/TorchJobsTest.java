/*
 * Drives MainActivity through Robolectric the way a user would, by clicking, touching and sliding
 * its views. It then checks the torch state reported by Phone, the mode held by the
 * FlashlightScreen controller, the shown ViewFlipper child and the texts on screen. Each test
 * calls start() after setUp, and nearly every action is followed by Phone.run() so pending work is
 * carried out before the next check. Strobe and timer tests run in real time, so their helpers
 * poll in bounded loops with sleeps, while the camera test advances the main looper's clock to
 * reach the delayed release.
 */
package pl.sybebex.flashlight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.TransitionDrawable;
import android.hardware.Camera;
import android.os.Looper;
import android.os.SystemClock;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.ToggleButton;
import android.widget.ViewFlipper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import pl.sybebex.flashlight.control.CameraController;
import pl.sybebex.flashlight.control.FlashlightScreen;
import pl.sybebex.flashlight.modules.screenlight.ScreenlightActivity;
import pl.sybebex.flashlight.modules.strobe.StrobeFragment;
import pl.sybebex.flashlight.modules.timer.TimerFragment;

/** The torch jobs, run from MainActivity as a person uses them. */
@RunWith(RobolectricTestRunner.class)
public class TorchJobsTest {

	/**
	 * Kept so a test can drive the activity's lifecycle later, as with configurationChange or
	 * pause and resume.
	 */
	ActivityController<MainActivity> app;
	MainActivity activity;
	FlashlightScreen screen;

	@Before
	public void setUp() {
		// Each test starts from a phone with a flash and from the same strobe and timer settings,
		// whatever an earlier test left in these static fields.
		Phone.setUp(true);
		StrobeFragment.savedChecked = false;
		StrobeFragment.savedProgress = 50;
		TimerFragment.savedProgress = null;
	}

	/**
	 * Builds MainActivity through create, start and resume, then takes the controller from the
	 * static MainActivity.controller field, so screen is only valid after this call.
	 */
	private void start() {
		app = Robolectric.buildActivity(MainActivity.class).setup();
		activity = app.get();
		Phone.run();
		screen = MainActivity.controller;
	}

	/**
	 * Clicks by resource id and lets pending work run, so the result can be asserted right after.
	 */
	private void click(int id) {
		activity.findViewById(id).performClick();
		Phone.run();
	}

	private String text(int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private int shownChild() {
		return ((ViewFlipper) activity.findViewById(R.id.insideFlipper)).getDisplayedChild();
	}

	/** Where the bulb's lit layer is or heads for: 255 lit, 0 dark (a reset, state 2, shows mAlpha 0). */
	private int bulb() {
		// The lit layer's target is read by reflection from private TransitionDrawable fields, so
		// this depends on the platform's field names.
		TransitionDrawable d = (TransitionDrawable) ((ImageView) activity.findViewById(R.id.lightbulbImage)).getDrawable();
		int state = ReflectionHelpers.getField(d, "mTransitionState");
		return ReflectionHelpers.getField(d, state == 2 ? "mAlpha" : "mTo");
	}

	private static void touch(View v, int action, float x) {
		// Down time and event time are both now; y is fixed at 1 and meta state at 0, so only the
		// action and x vary.
		MotionEvent e = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, x, 1, 0);
		v.dispatchTouchEvent(e);
		e.recycle();
	}

	/** A finger put down and lifted at a fraction of the bar's width. */
	private void slide(int id, float fraction) {
		SeekBar bar = (SeekBar) activity.findViewById(id);
		// Down and up at the same x put the thumb at that fraction of the width: 1f reaches the
		// bar's top end and 0f its bottom end.
		touch(bar, MotionEvent.ACTION_DOWN, bar.getWidth() * fraction);
		touch(bar, MotionEvent.ACTION_UP, bar.getWidth() * fraction);
		Phone.run();
	}

	/** Waits, a bounded time, for the torch to reach a state; returns whether it did. */
	private static boolean awaitTorch(boolean on, long ms) throws InterruptedException {
		// Checks every 2 ms until the deadline; a false return lets the caller's assertTrue fail
		// instead of hanging.
		for (long end = System.nanoTime() + ms * 1_000_000L; System.nanoTime() < end; Thread.sleep(2)) {
			Phone.run();
			if (Phone.torchOn() == on) {
				return true;
			}
		}
		return false;
	}

	/** The strobe's real time between flips of the torch, as the median of five. */
	private static long flipMillis() throws InterruptedException {
		List<Long> at = new ArrayList<>();
		boolean on = Phone.torchOn();
		// Records the moment of each change of torch state, stopping at six changes or after five
		// seconds, whichever comes first.
		for (long end = System.nanoTime() + 5_000_000_000L; at.size() < 6 && System.nanoTime() < end; Thread.sleep(1)) {
			Phone.run();
			if (Phone.torchOn() != on) {
				on = !on;
				at.add(System.nanoTime());
			}
		}
		// Six changes give the five gaps used below.
		assertEquals("flips seen", 6, at.size());
		long[] gaps = new long[5];
		for (int i = 0; i < 5; i++) {
			gaps[i] = (at.get(i + 1) - at.get(i)) / 1_000_000L;
		}
		// The median ignores one gap stretched by a late poll: gaps 260, 300, 275, 270, 280 sort
		// to 260, 270, 275, 280, 300 and give 275.
		Arrays.sort(gaps);
		return gaps[2];
	}

	@Test
	public void lightButtonAndBulbSwitchTheTorch() {
		start();
		screen.flashlightButton.performClick();
		Phone.run();
		assertTrue(Phone.torchOn());
		assertEquals(255, bulb());
		// Tapping the bulb image is a second way to switch off, and the bulb's lit layer heads
		// back to 0.
		click(R.id.lightbulbImage);
		assertFalse(Phone.torchOn());
		assertEquals(0, bulb());
	}

	@Test
	public void holdButtonLightsOnlyWhileHeld() {
		start();
		// Pressing musicButton lights the torch and swaps its background to btn_singleflash_on;
		// lifting puts back both.
		touch(screen.musicButton, MotionEvent.ACTION_DOWN, 1);
		Phone.run();
		assertTrue(Phone.torchOn());
		assertEquals(R.drawable.btn_singleflash_on, shadowOf(screen.musicButton.getBackground()).getCreatedFromResId());
		touch(screen.musicButton, MotionEvent.ACTION_UP, 1);
		Phone.run();
		assertFalse(Phone.torchOn());
		assertEquals(R.drawable.btn_singleflash_off, shadowOf(screen.musicButton.getBackground()).getCreatedFromResId());
		// A cancelled press, as when the finger slides off, must put the light out just as a lift
		// does.
		touch(screen.musicButton, MotionEvent.ACTION_DOWN, 1);
		touch(screen.musicButton, MotionEvent.ACTION_CANCEL, 1);
		Phone.run();
		assertFalse(Phone.torchOn());
		assertEquals(R.drawable.btn_singleflash_off, shadowOf(screen.musicButton.getBackground()).getCreatedFromResId());
	}

	@Test
	public void strobeFlashesAtTheBarsRate() throws Exception {
		start();
		screen.strobeButton.performClick();
		Phone.run();
		// Mode 2 and flipper child 1 go with the strobe panel, whose fragment is placed in
		// frame_strobe.
		assertEquals(2, screen.getMode());
		assertEquals(1, shownChild());
		assertTrue(screen.strobeButton.isChecked());
		assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.frame_strobe) instanceof StrobeFragment);
		assertEquals("1.8 Hz", text(R.id.frequencyTimerText)); // bar at 50: 275 ms a flip
		click(R.id.strobe_button);
		// Real timing: the 275 ms setting is accepted anywhere from 200 to 400 ms to allow for
		// scheduling jitter.
		long slow = flipMillis();
		assertTrue("flips every " + slow + " ms", slow > 200 && slow < 400);
		slide(R.id.strobeSeekBar, 1f); // bar at 100: 50 ms a flip
		assertEquals("10.0 Hz", text(R.id.frequencyTimerText));
		// The first measurement after the change is thrown away, since it may still hold gaps
		// timed at the old rate.
		flipMillis();
		long fast = flipMillis();
		// At 50 ms a flip the median must fall from 40 up to 120 ms.
		assertTrue("flips every " + fast + " ms", fast >= 40 && fast < 120);
		click(R.id.strobe_button);
		assertFalse(((ToggleButton) activity.findViewById(R.id.strobe_button)).isChecked());
		// After stopping, the torch must go dark within a second and still be dark 300 ms later,
		// so no queued flip lights it again.
		assertTrue(awaitTorch(false, 1000));
		Thread.sleep(300);
		Phone.run();
		assertFalse(Phone.torchOn());
	}

	@Test
	public void timerLightsTheTorchAndCountsDownToOff() throws Exception {
		start();
		screen.timerButton.performClick();
		Phone.run();
		assertEquals(4, screen.getMode());
		assertEquals(3, shownChild());
		assertTrue(screen.timerButton.isChecked());
		slide(R.id.timerSeekBar, 1f);
		assertEquals("30 min", text(R.id.timerText));
		slide(R.id.timerSeekBar, 0f);
		assertEquals("5 s", text(R.id.timerText));

		// Registered only after the slides, so it records just the texts shown during the
		// countdown.
		List<String> shown = new ArrayList<>();
		((TextView) activity.findViewById(R.id.timerText)).addTextChangedListener(new TextWatcher() {
			public void beforeTextChanged(CharSequence t, int a, int b, int c) {
			}

			public void onTextChanged(CharSequence t, int a, int b, int c) {
			}

			public void afterTextChanged(Editable t) {
				shown.add(t.toString());
			}
		});
		click(R.id.timer_button);
		assertTrue(Phone.torchOn());
		assertEquals("Stop timer", text(R.id.timer_button));
		// Waits up to eight seconds, checking every 20 ms, for the button to read Start timer
		// again.
		for (long end = System.nanoTime() + 8_000_000_000L; System.nanoTime() < end
				&& !text(R.id.timer_button).equals("Start timer"); Thread.sleep(20)) {
			Phone.run();
		}
		assertEquals("Start timer", text(R.id.timer_button));
		// A five-second run shows one text a second down to 0 s, then 0 s once more, then the
		// chosen 5 s again when the timer resets.
		assertEquals(List.of("5 s", "4 s", "3 s", "2 s", "1 s", "0 s", "0 s", "5 s"), shown);
		assertFalse(Phone.torchOn());

		// Stopping a run early puts the torch out and restores both the button label and the
		// chosen delay.
		click(R.id.timer_button);
		assertTrue(Phone.torchOn());
		click(R.id.timer_button);
		assertFalse(Phone.torchOn());
		assertEquals("Start timer", text(R.id.timer_button));
		assertEquals("5 s", text(R.id.timerText));
	}

	@Test
	public void timerKeepsTheChosenDelayWhenTheScreenTurns() {
		start();
		screen.timerButton.performClick();
		Phone.run();
		slide(R.id.timerSeekBar, 1f);
		// Applies the landscape configuration to the activity; the 30 min picked before must
		// appear on both timer texts.
		RuntimeEnvironment.setQualifiers("+land");
		app.configurationChange();
		assertEquals("30 min", text(R.id.timerText_landscape));
		assertEquals("30 min", text(R.id.timerText));
	}

	@Test
	public void withoutFlashLightOpensScreenlightAndModesShowTheDialog() throws Exception {
		// Replaces the phone set up in setUp with one without a flash, before the activity starts.
		Phone.setUp(false);
		start();
		screen.flashlightButton.performClick();
		Intent started = null;
		// The screenlight activity may be started a little later, so the test polls up to 500
		// times 5 ms apart, about 2.5 s.
		for (int i = 0; i < 500 && started == null; i++, Thread.sleep(5)) {
			started = shadowOf(activity).getNextStartedActivity();
		}
		assertEquals(ScreenlightActivity.class.getName(), started.getComponent().getClassName());
		// Each of these four modes needs a flash: a click must show exactly one new dialog with
		// the no-flashlight message and leave the mode at 1.
		for (ToggleButton b : new ToggleButton[] { screen.strobeButton, screen.timerButton,
				screen.policeSignalButton, screen.musicButton }) {
			int shownBefore = ShadowDialog.getShownDialogs().size();
			b.performClick();
			Phone.run();
			assertEquals(shownBefore + 1, ShadowDialog.getShownDialogs().size());
			AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
			assertTrue(d.isShowing());
			assertEquals(activity.getString(R.string.dialog_no_flashlight), shadowOf(d).getMessage());
			d.dismiss();
			assertEquals(1, screen.getMode());
		}
	}

	@Test
	public void backStepsToTheParentModeAndThenPutsTheLightOut() {
		start();
		screen.morseButton.performClick();
		// Morse detection is mode 6 under morse mode 3; Back leaves the detector and returns to
		// mode 3 with flipper child 2.
		click(R.id.detectMorseButton);
		assertEquals(6, screen.getMode());
		activity.onBackPressed();
		Phone.run();
		assertEquals(3, screen.getMode());
		assertEquals(2, shownChild());

		screen.policeSignalButton.performClick();
		// Likewise police signal detection, mode 7, steps back to mode 5 and child 4.
		click(R.id.voiceSpikesDetectionButton);
		assertEquals(7, screen.getMode());
		activity.onBackPressed();
		Phone.run();
		assertEquals(5, screen.getMode());
		assertEquals(4, shownChild());

		// From a top mode, Back falls to flashlight mode 1 and child 0, checking the flashlight
		// button and unchecking the one left.
		activity.onBackPressed();
		Phone.run();
		assertEquals(1, screen.getMode());
		assertEquals(0, shownChild());
		assertTrue(screen.flashlightButton.isChecked());
		assertFalse(screen.policeSignalButton.isChecked());

		screen.flashlightButton.performClick();
		Phone.run();
		assertTrue(Phone.torchOn());
		// From mode 1 with the torch lit, Back turns it off and finishes the activity.
		activity.onBackPressed();
		Phone.run();
		assertFalse(Phone.torchOn());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void backFromARunningStrobeLeavesItsToggleOffForNextTime() throws Exception {
		start();
		screen.strobeButton.performClick();
		Phone.run();
		click(R.id.strobe_button);
		// Waits until the strobe is really flashing before Back is pressed.
		flipMillis();
		activity.onBackPressed();
		Phone.run();
		assertFalse(screen.manager.isStrobeOn());
		assertTrue(awaitTorch(false, 1000));
		// Reopening the strobe shows its toggle unchecked, and the toggle must still start and
		// stop the strobe as usual.
		screen.strobeButton.performClick();
		Phone.run();
		ToggleButton toggle = (ToggleButton) activity.findViewById(R.id.strobe_button);
		assertFalse(toggle.isChecked());
		click(R.id.strobe_button);
		assertTrue(toggle.isChecked());
		assertTrue(screen.manager.isStrobeOn());
		click(R.id.strobe_button);
		assertFalse(screen.manager.isStrobeOn());
	}

	@Test
	public void changingModePutsOutWhatRan() throws Exception {
		start();
		// Entering strobe mode turns off the torch lit by the flashlight button and resets the
		// bulb.
		screen.flashlightButton.performClick();
		screen.strobeButton.performClick();
		Phone.run();
		assertFalse(Phone.torchOn());
		assertEquals(0, bulb());
		click(R.id.strobe_button);
		assertTrue(awaitTorch(true, 1000));
		// Leaving for the timer stops the strobe; the 400 ms wait checks that no late flip
		// relights the torch.
		screen.timerButton.performClick();
		Phone.run();
		assertFalse(screen.manager.isStrobeOn());
		assertTrue(awaitTorch(false, 1000));
		Thread.sleep(400);
		Phone.run();
		assertFalse(Phone.torchOn());
		click(R.id.timer_button);
		assertTrue(Phone.torchOn());
		// Going back to flashlight mode stops a running timer and resets its button label.
		screen.flashlightButton.performClick();
		Phone.run();
		assertFalse(Phone.torchOn());
		assertFalse(screen.manager.isTimerOn());
		assertEquals("Start timer", text(R.id.timer_button));
	}

	@Test
	public void cameraIsHeldFiveSecondsAfterOffThenReleasedAndOpenedAgain() {
		start();
		screen.flashlightButton.performClick();
		Phone.run();
		// The camera opened for the first light, compared below to see whether it is reused.
		Object camera = CameraController.camera;
		screen.flashlightButton.performClick();
		Phone.run();
		// 4900 ms of looper time is just inside the five-second hold after off, so the next light
		// must reuse the same camera.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4900));
		screen.flashlightButton.performClick();
		Phone.run();
		assertTrue(Phone.torchOn());
		assertEquals(camera, CameraController.camera);
		screen.flashlightButton.performClick();
		Phone.run();
		// A full 5000 ms idle lets the delayed release run, and CameraController.camera becomes
		// null.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5000));
		assertEquals(null, CameraController.camera);
		screen.flashlightButton.performClick();
		Phone.run();
		assertTrue(Phone.torchOn());
		// The service ends while the camera is held after off: it goes at once, the delayed release with it.
		screen.flashlightButton.performClick();
		Phone.run();
		Phone.service.onDestroy();
		assertEquals(null, CameraController.camera);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5000));
	}

	/** A camera that another app holds at the first open. */
	@Implements(Camera.class)
	public static class BusyCamera extends ShadowCamera {
		/**
		 * Set by a test before start(); open() clears it, so only the first open fails.
		 */
		static boolean busy;

		@Implementation
		protected static Camera open() {
			if (busy) {
				busy = false;
				throw new RuntimeException("Fail to connect to camera service");
			}
			// Later opens fall through to the normal shadow camera.
			return ShadowCamera.open();
		}
	}

	@Test
	@Config(shadows = BusyCamera.class)
	public void lightComesOnOnceABusyCameraIsFree() {
		BusyCamera.busy = true;
		start();
		// The first click fails to open the camera and leaves the torch dark; clicking off and on
		// again retries the open, which now succeeds.
		screen.flashlightButton.performClick();
		Phone.run();
		assertFalse(Phone.torchOn());
		screen.flashlightButton.performClick();
		screen.flashlightButton.performClick();
		Phone.run();
		assertTrue(Phone.torchOn());
	}

	@Test
	public void serviceStartsWithoutALightWordLeaveTheTorchAlone() {
		start();
		screen.flashlightButton.performClick();
		Phone.run();
		// Sends the activity through a full trip to the background and back before the service is
		// started anew.
		app.pause().stop().restart().start().resume();
		Phone.run();
		// A null intent carries no word to turn the light on or off, so the lit torch must stay
		// lit.
		Phone.service.onStartCommand(null, 0, 9);
		assertTrue(Phone.torchOn());
	}
}
