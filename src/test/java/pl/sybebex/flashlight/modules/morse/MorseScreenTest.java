/*
 * Drives MainActivity on a phone set up without a flash. Morse text is typed on the Morse page and
 * sent with the beep box ticked, and the test expects MorseFlashingScreenActivity to be started
 * with the code as an extra. That screen is then run one main-looper task at a time. Each distinct
 * combination of colour, letter, code and window brightness is recorded until the screen finishes,
 * and the tail of that record and the tones played are checked.
 */
package pl.sybebex.flashlight.modules.morse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToneGenerator;

import pl.sybebex.flashlight.MainActivity;
import pl.sybebex.flashlight.Phone;
import pl.sybebex.flashlight.R;

/** Sending Morse on a phone without a flash: the screen flashes instead. */
@RunWith(RobolectricTestRunner.class)
public class MorseScreenTest {

	@Test
	public void sendsOnTheScreenWithoutAFlash() throws InterruptedException {
		Phone.setUp(false);
		// The sending flag is static, so it is cleared here in case an earlier test left it set.
		MorseFragment.isSending = false;
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		Phone.run();
		MainActivity.controller.morseButton.performClick();
		Phone.run();
		((TextView) activity.findViewById(R.id.morseText)).setText("ET");
		activity.findViewById(R.id.morseBeepCheckbox).performClick();
		activity.findViewById(R.id.morse_Button).performClick();
		Phone.run();

		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(MorseFlashingScreenActivity.class.getName(), intent.getComponent().getClassName());
		// Each letter is followed by its code and a space: "E" then "." and "T" then "-".
		assertEquals("E. T- ", intent.getStringExtra("morseCode"));
		// Not setup(): that idles the main looper, and on a slow machine a whole flash would pass unseen.
		MorseFlashingScreenActivity screen = Robolectric.buildActivity(MorseFlashingScreenActivity.class, intent)
				.create().start().resume().get();
		List<String> seen = new ArrayList<>();
		long end = System.nanoTime() + 8000000000L;
		ShadowLooper looper = shadowOf(Looper.getMainLooper());
		// The loop runs for at most eight seconds. Sleeping 5 ms while the looper is idle lets
		// posted flashes come due in real time.
		while (!screen.isFinishing() && System.nanoTime() < end) {
			if (looper.isIdle()) {
				Thread.sleep(5);
				continue;
			}
			looper.runOneTask();
			int color = ((ColorDrawable) screen.findViewById(R.id.MorseFlashingScreenBackground).getBackground())
					.getColor();
			String now = (color == 0xffffffff ? "white " : color == 0xff000000 ? "black " : "?") + screen.letterText
					.getText() + screen.codeText.getText() + " " + screen.getWindow().getAttributes().screenBrightness;
			// A state is added only when it differs from the last one recorded, so tasks that
			// change nothing leave no trace.
			if (seen.isEmpty() || !seen.get(seen.size() - 1).equals(now)) {
				seen.add(now);
			}
		}
		assertTrue(seen.toString(), screen.isFinishing());
		// Each letter is shown black, then white at brightness 1.0, then black at -1.0. The final
		// entry has an empty letter and code.
		assertTrue(seen.toString(), seen.toString().endsWith(
				"black E. -1.0, white E. 1.0, black E. -1.0, black T- -1.0, white T- 1.0, black T- -1.0, black  -1.0]"));
		// The beep plays 0.4 s for the dot and 1.2 s for the dash, three times as long.
		assertEquals("[Tone{type=0, duration=PT0.4S}, Tone{type=0, duration=PT1.2S}]",
				ShadowToneGenerator.getPlayedTones().toString());
	}
}
