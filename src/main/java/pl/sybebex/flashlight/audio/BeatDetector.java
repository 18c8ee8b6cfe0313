/*
 * Streams microphone audio to a SampleSink on a worker thread: start() sizes and opens an
 * AudioRecord and starts the worker; run() records and pushes blocks until stop() clears running,
 * waits up to a second for the worker, then releases the recorder. Sample rate and frame count are
 * read only in start(), so set them first.
 */
package pl.sybebex.flashlight.audio;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

/**
 * Records mono 16-bit PCM from the microphone on a thread of its own and hands each block of 256
 * samples to the sink.
 */
public class BeatDetector implements Runnable {

	private final SampleSink sink;
	private int sampleRate = 8000;
	private int frameCount = 1;
	/**
	 * Volatile so the worker's loop sees the write made by stop() on another thread.
	 */
	private volatile boolean running = false;
	private Thread thread;
	private AudioRecord recorder;

	public BeatDetector(SampleSink sink) {
		this.sink = sink;
	}

	public void setSampleRate(int sampleRate) {
		this.sampleRate = sampleRate;
	}

	/** The recorder's buffer holds this many minimum buffers. */
	public void setFrameCount(int frameCount) {
		this.frameCount = frameCount;
	}

	public synchronized void start() {
		if (running) {
			return;
		}
		// E.g. a 1024-byte minimum and frameCount 3 give a 3072-byte buffer.
		int bufferSize = AudioRecord.getMinBufferSize(sampleRate, AudioFormat.CHANNEL_IN_MONO,
				AudioFormat.ENCODING_PCM_16BIT) * frameCount;
		recorder = new AudioRecord(MediaRecorder.AudioSource.MIC, sampleRate,
				AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, bufferSize);
		running = true;
		thread = new Thread(this, "BeatDetector");
		thread.start();
	}

	public synchronized void stop() {
		running = false;
		if (thread != null) {
			try {
				thread.join(1000);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
			thread = null;
		}
		if (recorder != null) {
			recorder.release();
			recorder = null;
		}
	}

	@Override
	public void run() {
		AudioRecord record = recorder;
		try {
			record.startRecording();
		} catch (IllegalStateException e) {
			// A failed start ends the worker without calling stop() on the recorder.
			running = false;
			return;
		}
		short[] block = new short[256];
		while (running) {
			int read = record.read(block, 0, block.length);
			if (read > 0) {
				// A fresh array of exactly read samples goes to the sink, so the sink may keep it
				// while block is reused.
				short[] samples = new short[read];
				System.arraycopy(block, 0, samples, 0, read);
				sink.onSamples(samples);
			}
		}
		record.stop();
	}
}
