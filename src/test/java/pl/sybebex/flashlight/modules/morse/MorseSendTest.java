/*
 * Exercises the Morse page of MainActivity on a phone set up with a flash. setUp opens the
 * activity, moves to the Morse page, and looks up the send button, the letter and code texts, and
 * the light and beep boxes. Each test types text and presses Send. runUntil then steps the main
 * looper and any started service by hand, recording every change of torch, letter, code and button
 * text with its millisecond offset from the press, so assertions can check both order and timing.
 * A shadow ToneGenerator counts generators that have not been released.
 */
package pl.sybebex.flashlight.modules.morse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.ToneGenerator;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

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
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowToneGenerator;

import pl.sybebex.flashlight.MainActivity;
import pl.sybebex.flashlight.Phone;
import pl.sybebex.flashlight.R;

/** Sending Morse by torch and tone, from the Morse screen of MainActivity on a phone with a flash. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = MorseSendTest.CountedToneGenerator.class)
public class MorseSendTest {
	ActivityController<MainActivity> app;
	MainActivity activity;
	TextView send, letter, code;
	CheckBox light, beep;
	long start;
	/**
	 * Each entry reads "<ms since start> <on|off> <letter><code> <button text>". runUntil appends
	 * to this list, and last reads it back.
	 */
	final List<String> seen = new ArrayList<>();

	/** Counts the tone generators that hold native audio: made and not yet released. */
	@Implements(ToneGenerator.class)
	public static class CountedToneGenerator extends ShadowToneGenerator {
		/**
		 * Shared by every shadow instance, so setUp sets it back to zero before each activity is
		 * built.
		 */
		static int open;

		@Implementation
		protected void __constructor__(int stream, int volume) {
			open++;
		}

		@Implementation
		protected void release() {
			open--;
		}
	}

	@Before
	public void setUp() {
		Phone.setUp(true);
		// These static fields outlive the activity, so each test starts not sending, with the
		// light checked and the beep unchecked.
		MorseFragment.isSending = false;
		MorseFragment.savedLightChecked = true;
		MorseFragment.savedBeepChecked = false;
		CountedToneGenerator.open = 0;
		app = Robolectric.buildActivity(MainActivity.class).setup();
		activity = app.get();
		Phone.run();
		MainActivity.controller.morseButton.performClick();
		Phone.run();
		send = activity.findViewById(R.id.morse_Button);
		letter = activity.findViewById(R.id.morseLetterText);
		code = activity.findViewById(R.id.morseCodeText);
		light = activity.findViewById(R.id.morseLightCheckbox);
		beep = activity.findViewById(R.id.morseBeepCheckbox);
	}

	/** Types and presses Send. */
	private void send(String text) {
		((EditText) activity.findViewById(R.id.morseText)).setText(text);
		send.performClick();
		assertEquals("Stop", send.getText().toString());
		// The time origin is taken after the click and before Phone.run, so the offsets in seen
		// count from the press.
		start = System.nanoTime();
		Phone.run();
	}

	/** Runs the phone one task or service start at a time until done (at most ms), noting each change. */
	private boolean runUntil(long ms, BooleanSupplier done) {
		ShadowLooper looper = shadowOf(Looper.getMainLooper());
		long end = System.nanoTime() + ms * 1000000;
		while (System.nanoTime() < end) {
			// A started service is handled only once the looper has nothing left to run, by
			// calling onStartCommand on Phone.service directly.
			Intent intent = looper.isIdle() ? shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService() : null;
			if (!looper.isIdle()) {
				looper.runOneTask();
			} else if (intent != null) {
				Phone.service.onStartCommand(intent, 0, 1);
			} else {
				try {
					Thread.sleep(5);
				} catch (InterruptedException e) {
					throw new AssertionError(e);
				}
			}
			String now = (Phone.torchOn() ? "on " : "off ") + letter.getText() + code.getText() + " " + send.getText();
			// Only the part after the time is compared, so a change is recorded once however many
			// steps pass before the next one.
			if (seen.isEmpty() || !seen.get(seen.size() - 1).endsWith(" " + now)) {
				seen.add((System.nanoTime() - start) / 1000000 + " " + now);
			}
			// done is checked after recording, so when this returns true the final change is
			// already in seen.
			if (done.getAsBoolean()) {
				return true;
			}
		}
		return false;
	}

	/** The last n changes seen, as [state..., time...]. */
	private String[] last(int n) {
		String[] last = new String[2 * n];
		for (int i = 0; i < n; i++) {
			// For n = 7, last[0..6] hold the states and last[7..13] the times, oldest first, all
			// taken from the end of seen.
			String s = seen.get(seen.size() - n + i);
			last[i] = s.substring(s.indexOf(' ') + 1);
			last[n + i] = s.substring(0, s.indexOf(' '));
		}
		return last;
	}

	@Test
	public void sendsByTorchAndToneLetterByLetter() {
		// The beep starts unchecked from setUp, so this one click adds the tone to the light.
		beep.performClick();
		send("ET");
		assertEquals("Stop", send.getText().toString());
		assertTrue(seen.toString(), runUntil(8000, () -> !MorseFragment.isSending && letter.length() == 0));
		// E at 0: dot lit 400..800; letter gap to 2000; T: dash lit 2400..3600; end at 4800.
		String[] l = last(7);
		assertEquals(seen.toString(), "[on E. Stop, off E. Stop, off T- Stop, on T- Stop, off T- Stop, off T- Send, off  Send]",
				Arrays.toString(Arrays.copyOf(l, 7)));
		int[] ms = Arrays.stream(l, 7, 14).mapToInt(Integer::parseInt).toArray();
		// ms[0] is E lit and ms[1] E dark, which gives the dot. ms[3] is T lit, 800 + 1600 = 2400;
		// ms[4] is T dark, giving the dash; ms[5] is Send returning at 4800. Each is allowed 300
		// ms either way.
		assertEquals(seen.toString(), 400, ms[1] - ms[0], 300);
		assertEquals(seen.toString(), 1600, ms[3] - ms[1], 300);
		assertEquals(seen.toString(), 1200, ms[4] - ms[3], 300);
		assertEquals(seen.toString(), 1200, ms[5] - ms[4], 300);
		assertEquals("[Tone{type=0, duration=PT0.4S}, Tone{type=0, duration=PT1.2S}]",
				ShadowToneGenerator.getPlayedTones().toString());
		assertFalse(Phone.torchOn());
		// Idling two more seconds runs any tasks posted for later before the open generators are
		// counted.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertEquals("tone generators left unreleased", 0, CountedToneGenerator.open);
	}

	@Test
	public void aFullStopIsSentAsALetterWithItsOwnCode() {
		send(".");
		// The full stop is shown as one letter "." with its six-symbol code, not as a dot.
		assertTrue(seen.toString(), runUntil(1000, () -> letter.length() > 0));
		assertEquals(".", letter.getText().toString());
		assertEquals(".-.-.-", code.getText().toString());
		// Pressing the button while sending stops the send, and the letter then clears.
		send.performClick();
		assertTrue(seen.toString(), runUntil(1000, () -> !MorseFragment.isSending && letter.length() == 0));
	}

	@Test
	public void lightAndBeepChangeARunningSendAndSendAgainStopsIt() {
		// Light is unchecked and beep checked before sending, so the first T is heard but not
		// seen.
		light.performClick();
		beep.performClick();
		send("TT");
		// First dash at 400: a tone and no light. Then light on, sound off for the second, at 3200.
		assertTrue(seen.toString(), runUntil(3000, () -> ShadowToneGenerator.getPlayedTones().size() == 1));
		assertFalse(Phone.torchOn());
		// Swapping both boxes during the send must take effect on the next letter: the torch
		// lights, and no second tone is played.
		light.performClick();
		beep.performClick();
		assertTrue(seen.toString(), runUntil(5000, Phone::torchOn));
		assertEquals(1, ShadowToneGenerator.getPlayedTones().size());
		assertEquals("T", letter.getText().toString());
		// Stop takes effect at once: the button reads Send and the torch is off after Phone.run.
		// The last check waits 1.5 s to show that the torch never comes back.
		send.performClick();
		assertEquals("Send", send.getText().toString());
		Phone.run();
		assertFalse(Phone.torchOn());
		assertTrue(seen.toString(), runUntil(1000, () -> !MorseFragment.isSending && letter.length() == 0));
		assertEquals("Send", send.getText().toString());
		assertFalse(seen.toString(), runUntil(1500, Phone::torchOn));
	}

	/** Sends, and while the torch flashes starts listening on the next page and comes back. */
	private void sendAndListen(String text) {
		send(text);
		assertTrue(seen.toString(), runUntil(3000, Phone::torchOn));
		// With the torch lit mid-send, the page switches to listening and starts the detector.
		// Going back must find the send still running.
		activity.findViewById(R.id.detectMorseButton).performClick();
		activity.findViewById(R.id.morseDetectorButton).performClick();
		activity.onBackPressed();
		Phone.run();
		assertEquals("Stop", send.getText().toString());
	}

	@Test
	public void stopAndLightReachASendThatRanOnWhileListening() {
		// The microphone function given here returns 0 for every n. It is set before sendAndListen
		// starts listening.
		Phone.microphone(n -> 0, 8000);
		sendAndListen("TTTTT");
		send.performClick();
		Phone.run();
		assertTrue(seen.toString(), runUntil(1000, () -> !MorseFragment.isSending));
		assertFalse(seen.toString(), runUntil(2000, Phone::torchOn));

		// Second round: unchecking the light during a send that kept running while listening must
		// turn the torch off and keep it off until Send stops the send.
		sendAndListen("TTTTT");
		light.performClick();
		assertTrue(seen.toString(), runUntil(1500, () -> !Phone.torchOn()));
		assertFalse(seen.toString(), runUntil(2000, Phone::torchOn));
		send.performClick();
		Phone.run();
	}

	@Test
	public void eachResumeHoldsOneServiceBindingAScreen() {
		// Three pause and resume cycles on top of the first resume. The count of ServiceConnector
		// bindings must still be two afterwards, so resuming does not pile bindings up.
		for (int i = 0; i < 3; i++) {
			app.pause().resume();
		}
		assertEquals(2, shadowOf(RuntimeEnvironment.getApplication()).getBoundServiceConnections().stream()
				.filter(c -> c.getClass().getName().equals("pl.sybebex.flashlight.control.ServiceConnector")).count());
	}

	@Test
	public void refusesWhatIsNotInTheAlphabetAndKeepsTheTypedText() {
		EditText input = activity.findViewById(R.id.morseText);
		String alphabet = new MorseFragment().alphabet;
		input.setText("");
		// Appending the whole alphabet is accepted: savedText follows the field and no toast is
		// shown.
		input.getText().append(alphabet);
		assertEquals(alphabet, MorseFragment.savedText);
		assertEquals(null, ShadowToast.getTextOfLatestToast());
		// Appending "a#" is refused as a whole, its valid "a" included. The field and savedText
		// keep the alphabet, and the incorrect-alphabet toast appears.
		input.getText().append("a#");
		assertEquals(alphabet, input.getText().toString());
		assertEquals(alphabet, MorseFragment.savedText);
		assertEquals(activity.getString(R.string.morse_incorrect_alphabet), ShadowToast.getTextOfLatestToast());
	}
}
