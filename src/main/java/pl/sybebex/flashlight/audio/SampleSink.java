/*
 * Receives batches of audio samples, each passed as an array of shorts.
 */
package pl.sybebex.flashlight.audio;

public interface SampleSink {
	public void onSamples(short[] samples);
}
