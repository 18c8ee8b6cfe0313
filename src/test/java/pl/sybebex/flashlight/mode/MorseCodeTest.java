/*
 * Tests the Morse tables and the grouping of heard levels without any audio. MorseSender encodes,
 * and a MorseDetector built on the Robolectric application decodes. PulseRecorder turns a sequence
 * of levels into runs, and the test reads each run back as its kind and duration.
 */
package pl.sybebex.flashlight.mode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import pl.sybebex.flashlight.modules.morse.MorseFragment;

/** The rules sending and listening rest on: the two code tables and the grouping of heard levels. */
@RunWith(RobolectricTestRunner.class)
public class MorseCodeTest {
	final MorseDetector detector = new MorseDetector(RuntimeEnvironment.getApplication());

	@Test
	public void whatIsSentIsReadBackAsTheSameCharacter() {
		String alphabet = new MorseFragment().alphabet;
		// Spaces in the fragment's alphabet are dropped. Every remaining character must encode to
		// dots and dashes only, encode the same in upper case, and decode back.
		for (char c : alphabet.replace(" ", "").toCharArray()) {
			String letter = String.valueOf(c), code = MorseSender.toMorse(letter);
			assertTrue(letter + " " + code, code.matches("[.-]+"));
			assertEquals(letter, code, MorseSender.toMorse(letter.toUpperCase()));
			// One code stands for two characters; the detector reads the later one.
			String back = letter.equals("\u0119") ? "\u00e9" : letter.toLowerCase();
			assertEquals(letter + " " + code, back, detector.morseToChar(code));
		}
		// The full stop has its own six-symbol code, and both directions give an empty string for
		// what is not in the tables.
		assertEquals(".-.-.-", MorseSender.toMorse("."));
		assertEquals("", MorseSender.toMorse("#"));
		assertEquals("", detector.morseToChar("......."));
	}

	private static String groups(int... levels) {
		PulseRecorder recorder = new PulseRecorder(null);
		for (int level : levels) {
			recorder.addLevel(level);
		}
		List<String> groups = new ArrayList<>();
		// groupLevels hands back plain objects, so each is cast to MorseSymbol and printed as kind
		// x duration.
		for (Object o : recorder.groupLevels()) {
			groups.add(((MorseSymbol) o).kind + "x" + ((MorseSymbol) o).duration);
		}
		return groups.toString();
	}

	@Test
	public void levelsAreGroupedIntoRunsAndLongSilenceIsSplit() {
		// The run still going on (the last) is there too.
		assertEquals("[0x2, 1x3, 0x7, 1x1]", groups(0, 0, 1, 1, 1, 0, 0, 0, 0, 0, 0, 0, 1));
		assertEquals("[1x1, 0x1, 1x2]", groups(1, 0, 1, 1));
		assertEquals("[1x2]", groups(1, 1));
		// Forty-one levels with only the last one set to 1. The forty leading zeros must come out
		// as a run of 31 followed by a further silence run, not as one symbol of 40.
		int[] silence = new int[41];
		silence[40] = 1;
		assertTrue(groups(silence), groups(silence).startsWith("[0x31, 0x"));
	}
}
