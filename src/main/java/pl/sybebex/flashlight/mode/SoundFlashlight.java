/*
 * Flashes the light on loud peaks in microphone audio. BeatDetector feeds sample blocks to
 * onSamples, which computes RMS loudness, smooths it and compares it with a slow running average.
 * prepare must run before start, stop or release, since it creates the detector.
 */
package pl.sybebex.flashlight.mode;

import android.content.Context;
import android.os.Handler;

import pl.sybebex.flashlight.audio.BeatDetector;
import pl.sybebex.flashlight.audio.SampleSink;
import pl.sybebex.flashlight.control.Logger;

public class SoundFlashlight extends Worker implements SampleSink {

	BeatDetector beatDetector;
	int sampleRate = 8000;
	int frameCount = 6;

	double loudness, averageLoudness = 0;
	int averageWindow = 200;
	long lastFlashTime = System.currentTimeMillis();
	long ignoreUntil = System.currentTimeMillis() + 5000;
	double threshold = 10, lowBandFilter = 2500.0 / Math.pow(10, 4.5), decay =
			0.9;

	private int sensitivity = 0;
	private int speed = 0;

	public SoundFlashlight(Context context) {
		super(context);
	}

	@Override
	public void prepare() {
		beatDetector = new BeatDetector(this);
	}

	@Override
	public boolean stop() {
		stopListening();
		return true;
	}

	@Override
	public boolean start() {
		startListening();
		return true;
	}

	@Override
	public void setUiHandler(Handler primaryHandler) {
	}

	@Override
	public void release() {
		stopListening();
	}

	@Override
	public void setResultHandler(Handler secondaryHandler) {
	}

	@Override
	public void onSamples(short[] samples) {
		double sum = 0;
		for (int i = 0; i < samples.length; i++) {
			sum += samples[i] * samples[i];
		}
		double newLoudness = Math.sqrt(sum / samples.length);
		// Exponential smoothing: with decay 0.9, each new block counts for 10%.
		loudness = loudness * decay + (1 - decay) * newLoudness;
		if (loudness < 0) {
			loudness = 0;
		}
		// The running average gives each block a weight of 1/200, so it follows loudness far more
		// slowly than loudness follows the samples.
		averageLoudness =
				averageLoudness * (averageWindow - 1) / averageWindow + loudness * 1 / averageWindow;
		// A flash needs loudness above average times the threshold, a gap of at least computeDelay
		// ms since the last flash, and the startup ignore period to have passed.
		if (loudness > averageLoudness * computeThreshold()
				&& lastFlashTime + computeDelay() < System.currentTimeMillis()
				&& ignoreUntil < System.currentTimeMillis()) {
			// The flash goes off right after it goes on, so each pulse lasts only as long as the
			// two calls take.
			turnFlashlight(true);
			turnFlashlight(false);
			lastFlashTime = System.currentTimeMillis();
		}
		Logger.info("MusicFlashlightActivity", loudness + " Avg:" + averageLoudness);
	}

	private void stopListening() {
		beatDetector.stop();
	}

	private void startListening() {
		beatDetector.setSampleRate(sampleRate);
		beatDetector.setFrameCount(frameCount);
		beatDetector.start();
		lastFlashTime = System.currentTimeMillis();
		// No flash fires during the first 5 seconds after start.
		ignoreUntil = System.currentTimeMillis() + 5000;
	}

	/**
	 * Sensitivity 0 gives 1.01 and 100 gives 1.30, so a higher sensitivity needs a bigger peak.
	 */
	private float computeThreshold() {
		return 1.01F + ((0.3F - 0.01F) * getSensitivity() / 100);
	}

	/**
	 * Speed 100 gives 50 ms, 50 gives 275 ms and 0 gives 500 ms between flashes.
	 */
	private int computeDelay() {
		return (int) (50F + (500F - 50F) * (100F - getSpeed()) / 100F);
	}

	public int getSensitivity() {
		return sensitivity;
	}

	public void setSensitivity(int sensitivity) {
		this.sensitivity = sensitivity;
	}

	public int getSpeed() {
		return speed;
	}

	public void setSpeed(int speed) {
		this.speed = speed;
	}

}
