/*
 * Runs on an AsyncTask background thread to estimate the music tempo from the microphone. Audio at
 * 8000 Hz is read in 256-sample blocks, scaled to the range -1 to 1, and handed to owner.fft. The
 * positive rise of each value over the previous block is summed into one frame row per 5 blocks.
 * When the time window passes, the code checks loudness, scores tempos from 50 to 150 BPM, and
 * sends the result to three handlers. All working state (frames, indices, window, histogram) lives
 * on the owner BpmDetector, and each block also reaches the UI thread through publishProgress.
 */
package pl.sybebex.flashlight.mode;

import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.AsyncTask;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import pl.sybebex.flashlight.control.Logger;

class BeatDetectTask extends AsyncTask<Void, double[], Void> {

	private AudioRecord recorder;
	final BpmDetector owner;
	private int allocatedFrames = 0;

	BeatDetectTask(BpmDetector detector) {
		owner = detector;
	}

	/**
	 * With count 0 this makes 1000 rows of 256. A count above any earlier one makes count + 300
	 * rows, so 1200 gives 1500. Otherwise the existing array is kept.
	 */
	private void allocateFrames(int count) {
		if (count == 0) {
			owner.frames = new double[1000][];
			for (int k = 0; k < 1000; k++) {
				owner.frames[k] = new double[256];
			}
		} else if (count > allocatedFrames) {
			allocatedFrames = count;
			Logger.debug(BpmDetector.TAG, "Resized timeSeries array size to:" + (count + 300));
			owner.frames = new double[count + 300][];
			for (int k = 0; k < (count + 300); k++) {
				owner.frames[k] = new double[256];
			}
		}
	}

	@Override
	protected Void doInBackground(Void... params) {
		Logger.debug("FFT", "Starting...");
		allocateFrames(0);
		
		// Mono 16-bit PCM at 8000 Hz, for the buffer size here and for the recorder below.
		int bufferSize =
				AudioRecord.getMinBufferSize(8000, owner.channelConfig, owner.audioEncoding);
		// A recorder left over from an earlier run is stopped and released before the new one
		// takes the microphone.
		if (recorder != null) {
			stopRecording();
		}
		recorder =
				new AudioRecord(MediaRecorder.AudioSource.DEFAULT, 8000, owner.channelConfig, owner.audioEncoding,
						bufferSize);

		short[] buffer = new short[256];
		double[] toTransform = new double[256];
		try {
			recorder.startRecording();
		} catch (IllegalStateException e) {
			Logger.error("Recording failed", e.toString());
		}

		owner.lastSpectrum = new double[256];
		for (int k = 0; k < 256; k++) {
			owner.lastSpectrum[k] = 0;
		}

		long start = System.currentTimeMillis();
		// A recorder that failed to start, e.g. while another app holds the microphone, ends the
		// loop at once.
		while (owner.detecting && recorder.getRecordingState() == AudioRecord.RECORDSTATE_RECORDING) {
			// read blocks until 256 samples arrive, which is 32 ms at 8000 Hz. Only the returned
			// count is copied, so on a short read the tail of toTransform keeps the previous
			// block's values.
			int bufferReadResult = recorder.read(buffer, 0, 256);
			for (int k = 0; k < 256 && k < bufferReadResult; k++) {
				toTransform[k] = buffer[k] / 32768.0;
			}
			owner.fft.setData(toTransform);
			for (int k = 0; k < 256; k++) {
				double diff = toTransform[k] - owner.lastSpectrum[k];

				// Only positive values feed the loudness window.
				if (toTransform[k] > 0) {
					owner.window.add(toTransform[k]);
				}
				if (owner.frameIndex <= owner.frames.length) {
					// blockInFrame counts blocks within the current frame. The first block
					// overwrites the row and later blocks add to it.
					if (owner.blockInFrame == 0) {
						if (diff > 0) {
							owner.frames[owner.frameIndex][k] = diff;
						} else {
							owner.frames[owner.frameIndex][k] = 0;
						}
					} else {
						if (diff > 0) {
							owner.frames[owner.frameIndex][k] += diff;
						}
					}
				}
			}
			// Five blocks make one frame row: 1280 samples, or 160 ms of audio.
			owner.blockInFrame = owner.blockInFrame + 1;
			if (owner.blockInFrame >= 5) {
				owner.blockInFrame = 0;

				// While windowSeconds is below 10 it grows by 5 and the frames keep piling up, so
				// each estimate spans more history. After that, every window restarts the clock
				// and reuses the rows from index 0.
				if (owner.windowSeconds * 1000 + start < System.currentTimeMillis()) {
					double average = owner.window.average();
					owner.window.clear();
					// The average covers only positive bins since the last check. tooQuiet is
					// set only when it is 0.005 or less.
					if (average > 0.005) {
						owner.tooQuiet = false;
						Logger.info("MusicFlashlight", "Music is loud enough. Loudness=" + average
								+ ". Goood.");
					} else {
						owner.tooQuiet = true;
						Logger.info("MusicFlashlight",
								"Music is too silent. Loudness=" + average + ". Flashlight turned off.");
						owner.sendClearMessage(owner.bpmHandler);
						owner.sendClearMessage(owner.dataHandler);
						owner.sendClearMessage(owner.statusHandler);
					}
					computeBpm();
					if (owner.windowSeconds < 10) {
						owner.windowSeconds += 5;
					} else {
						start = System.currentTimeMillis();
						// The frame array grows only when this window filled more rows than any
						// earlier one, leaving 300 spare rows for the next.
						allocateFrames(owner.frameIndex);
						owner.frameIndex = 0;
					}
				}
				owner.frameIndex += 1;
			}

			// A copy, since the next block is read and transformed into toTransform while the
			// handlers may still be reading this one.
			publishProgress(toTransform.clone());

			for (int k = 0; k < 256; k++) {
				owner.lastSpectrum[k] = toTransform[k];
			}

		}
		try {
			stopRecording();
		} catch (IllegalStateException e) {
			Logger.error("Stop failed", e.toString());
		}
		return null;
	}

	/**
	 * For tempo i, period is the frame spacing of one beat: frames per second divided by beats per
	 * second. For example, 62 frames in 10 s at 120 BPM gives 6.2 / 2 = 3.1 frames. For each
	 * starting offset within one period, the code steps back through the rows by period, averages
	 * their summed bins and keeps the best offset. Tempos above 100 get a 10% boost. Each score
	 * goes into the histogram, and the histogram's dominant tempo is what gets sent and stored.
	 */
	private void computeBpm() {
		Map<Integer, Double> map = new HashMap<Integer, Double>();
		for (int i = 50; i <= 150; i++) {

			double period = owner.frameIndex / (double) owner.windowSeconds;
			period = period / (i / (double) 60);
			double max = 0;
			for (int offset = 0; offset < period; offset++) {
				double j = owner.frameIndex - offset;
				double energy = 0;
				int count = 0;
				while (j > 0) {
					count = count + 1;
					int k = (int) Math.round(j);
					for (int m = 0; m < 256; m++) {
						energy = energy + owner.frames[k][m];
					}
					j = j - period;
				}
				energy = energy / count;
				if (i > 100) {
					energy = energy * 1.1;
				}
				if (energy > max) {
					max = energy;
				}
			}
			map.put(i, max);
			owner.histogram.addSample(i, max);
		}
		double max = 0;
		int beat = 0;
		Set<Map.Entry<Integer, Double>> entrySet = map.entrySet();

		for (Map.Entry<Integer, Double> entry : entrySet) {
			if (entry.getValue() > max) {
				max = entry.getValue();
				beat = entry.getKey();
			}
		}
		beat = owner.histogram.dominantBpm();
		owner.sendBpm(beat, owner.bpmHandler);
		owner.sendBpm(beat, owner.dataHandler);
		owner.sendBpm(beat, owner.statusHandler);
		owner.bpm = owner.histogram.dominantBpm();
		Logger.debug("BPM Computation", "BPM:" + owner.bpm
				+ " Energy:" + owner.histogram.peakScore());
	}

	/**
	 * Runs on the UI thread for each published block and sends the same array to all three
	 * handlers.
	 */
	protected void onProgressUpdate(double[]... spectra) {
		owner.sendSpectrum(spectra[0], owner.bpmHandler);
		owner.sendSpectrum(spectra[0], owner.dataHandler);
		owner.sendSpectrum(spectra[0], owner.statusHandler);
	}

	/**
	 * release runs in finally, so the recorder is freed even if stop throws. Nulling it keeps
	 * doInBackground from stopping it twice.
	 */
	private void stopRecording() {
		try {
			recorder.stop();
		} finally {
			recorder.release();
			recorder = null;
		}
	}

}
