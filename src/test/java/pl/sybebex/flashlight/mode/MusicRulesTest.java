package pl.sybebex.flashlight.mode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import java.lang.reflect.Method;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import pl.sybebex.flashlight.Phone;

@RunWith(RobolectricTestRunner.class)
public class MusicRulesTest {

	private final Context app = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() {
		Phone.setUp(true);
	}

	@Test
	public void windowAndHistogramKeepTheFourNewestScores() {
		BpmDetector owner = new BpmDetector(app, null);
		SampleWindow window = new SampleWindow(owner);
		assertTrue(Double.isNaN(window.average()));
		for (int v = 1; v <= 5; v++) {
			window.add(v);
		}
		assertEquals(3.5, window.average(), 1e-9);
		BpmHistogram histogram = new BpmHistogram(owner);
		assertEquals(0, histogram.dominantBpm());
		histogram.addSample(100, 9);
		for (int i = 0; i < 4; i++) {
			histogram.addSample(100, 1);
			histogram.addSample(120, 2);
		}
		assertEquals(120, histogram.dominantBpm());
		assertEquals(2, histogram.peakScore(), 1e-9);
	}

	/** BeatDetectTask's tempo after 5 s of 32 frames, a pulse every 'every' frames (0: none). */
	private int estimate(int every) throws Exception {
		BpmDetector owner = new BpmDetector(app, null);
		owner.histogram = new BpmHistogram(owner);
		owner.frames = new double[1000][256];
		for (int f = 0; every > 0 && f < 32; f += every) {
			Arrays.fill(owner.frames[f], 1);
		}
		owner.frameIndex = 31;
		owner.windowSeconds = 5;
		Method computeBpm = BeatDetectTask.class.getDeclaredMethod("computeBpm");
		computeBpm.setAccessible(true);
		computeBpm.invoke(new BeatDetectTask(owner));
		return owner.bpm;
	}

	@Test
	public void tempoFollowsThePulsesAndSilenceHasNone() throws Exception {
		// frames are 160 ms: a pulse every 3 frames is 125 BPM, every 4 is 94
		assertEquals(125, estimate(3), 8);
		assertEquals(94, estimate(4), 8);
		assertEquals(0, estimate(0));
	}

	/** Hands the spike detector blocks of a square wave of that amplitude; returns the blinks. */
	private static int hear(SoundFlashlight spikes, int blocks, int amplitude) {
		short[] block = new short[256];
		for (int i = 0; i < block.length; i++) {
			block[i] = (short) (i / 4 % 2 == 0 ? amplitude : -amplitude);
		}
		int before = Phone.flashes;
		for (int i = 0; i < blocks; i++) {
			spikes.onSamples(block);
		}
		Phone.run();
		return Phone.flashes - before;
	}

	@Test
	public void spikesBlinkAboveTheThresholdAfterTheDelayAndTheStartQuiet() {
		SoundFlashlight spikes = new SoundFlashlight(app);
		spikes.lastFlashTime = 0;
		spikes.setSensitivity(100);
		assertEquals(0, hear(spikes, 2000, 1000));
		spikes.ignoreUntil = 0;
		assertEquals(0, hear(spikes, 100, 1000));
		// twice as loud lifts the smoothed loudness by 10 % a block: past 1.01 at once, 1.30 later
		assertEquals(0, hear(spikes, 2, 2000));
		spikes.setSensitivity(0);
		assertEquals(1, hear(spikes, 1, 2000));
		// speed 0 waits 500 ms before the next blink, speed 100 only 50 ms
		spikes.lastFlashTime = System.currentTimeMillis() - 400;
		assertEquals(0, hear(spikes, 1, 2000));
		spikes.setSpeed(100);
		spikes.lastFlashTime = System.currentTimeMillis() - 60;
		assertEquals(1, hear(spikes, 1, 2000));
	}
}
