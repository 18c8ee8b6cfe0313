package pl.sybebex.flashlight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import pl.sybebex.flashlight.mode.FlashlightManager;

@RunWith(RobolectricTestRunner.class)
public class MusicTest {

	private MainActivity activity;

	@Before
	public void setUp() {
		Phone.setUp(true);
	}

	@After
	public void tearDown() {
		FlashlightManager.getInstance(RuntimeEnvironment.getApplication()).stopAll();
	}

	/** Waits up to ten seconds of real time, running the phone, until the condition holds. */
	static void await(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 10000;
		while (!condition.getAsBoolean()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			sleep(20);
			Phone.run();
		}
	}

	static void sleep(long millis) {
		try {
			Thread.sleep(millis);
		} catch (InterruptedException e) {
			throw new AssertionError(e);
		}
	}

	private void musicMode() {
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		Phone.run();
		activity.findViewById(R.id.policesignalButton).performClick();
		Phone.run();
		assertEquals(5, MainActivity.controller.getMode());
	}

	@Test
	public void beatFlashingFollowsTheClicks() {
		// a click every half second: 120 BPM
		Phone.microphone(n -> n % 4000 < 8 ? 0.9 : 0, 8000);
		long t0 = System.currentTimeMillis();
		musicMode();
		System.out.println("mode " + (System.currentTimeMillis() - t0));
		TextView bpm = activity.findViewById(R.id.bpmTextView);
		activity.findViewById(R.id.StartStopButton).performClick();
		await(() -> bpm.getText().toString().matches("\\d+ .*"));
		System.out.println("BPM " + bpm.getText() + " " + (System.currentTimeMillis() - t0));
		int value = Integer.parseInt(bpm.getText().toString().split(" ")[0]);
		assertTrue(bpm.getText().toString(), Math.abs(value - 120) <= 15);
		await(() -> Phone.flashes >= 2);
		System.out.println("flashes " + (System.currentTimeMillis() - t0));
		activity.findViewById(R.id.StartStopButton).performClick();
		sleep(200);
		Phone.run();
		int flashes = Phone.flashes;
		sleep(600);
		Phone.run();
		System.out.println("stop " + (System.currentTimeMillis() - t0));
		assertEquals("", bpm.getText().toString());
		assertEquals(flashes, Phone.flashes);
		assertFalse(Phone.torchOn());
	}
}
