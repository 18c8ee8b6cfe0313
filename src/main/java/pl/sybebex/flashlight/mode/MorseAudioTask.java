/*
 * Records 8 kHz audio in 256-sample blocks while detector.decoding is true and decodes light-tone
 * Morse from it. Samples are scaled and passed to waveTable, then sorted by index into noise and
 * energy averages. Each window of just over 100 ms adds a level of 1 or 0 to pulses, turns the
 * grouped levels into dots, dashes and text, and sends both to uiHandler and resultHandler. Every
 * block also goes through publishProgress to onProgressUpdate on the main thread, then to both
 * handlers as samples.
 */
package pl.sybebex.flashlight.mode;

import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.AsyncTask;

import java.util.List;

import pl.sybebex.flashlight.control.Logger;

class MorseAudioTask extends AsyncTask {
    final MorseDetector detector;
    private int state = 0;

    MorseAudioTask(MorseDetector morseDetector) {
        detector = morseDetector;
    }

    @Override
    protected Object doInBackground(Object[] objs) {
        return recordAndDecode();
    }

    @Override
    protected void onProgressUpdate(Object[] values) {
        // A double[][] passed to publishProgress is itself the varargs Object[], so this cast
        // succeeds.
        publishResult((double[][]) values);
    }

    protected Void recordAndDecode(Void... v) {
        Logger.debug("FFT", "Starting...");
        int bufferSize = AudioRecord.getMinBufferSize(8000, detector.channelConfig, detector.audioEncoding);
        AudioRecord audioRecord = new AudioRecord(MediaRecorder.AudioSource.DEFAULT, 8000, detector.channelConfig, detector.audioEncoding, bufferSize);
        int read = 0;
        short[] audioData = new short[256];
        double[] values = new double[256];
        double currentTick = 0.0;
        // A failed start is logged and ends the task, as there is nothing to read.
        try {
            audioRecord.startRecording();
        } catch (IllegalStateException e) {
            Logger.error("Recording failed", e.toString());
            audioRecord.release();
            return null;
        }
        detector.buffer = new double[256];
        for (int i = 0; i < 256; i++) {
            detector.buffer[i] = 0.0;
        }
        long lastDetection = System.currentTimeMillis();
        while (detector.decoding) {
            read = audioRecord.read(audioData, 0, 256);
            // When read is below 256, or a negative error code, entries past it keep the previous
            // block's samples.
            for (int i = 0; i < 256 && i < read; i++) {
                values[i] = audioData[i] / 32768.0d;
            }
            detector.waveTable.setData(values);
            for (int i = 0; i < 256; i++) {
                currentTick = values[i] - detector.buffer[i];
                // bins 56-67 and 78-89 carry the tone, everything else counts as noise
                if (i <= 55 || i >= 90 || (i > 67 && i < 78)) {
                    if (values[i] > 0.0d) {
                        detector.noiseAverage.addValue(values[i]);
                    }
                } else if (values[i] > 0.0d) {
                    detector.energyAverage.addValue(values[i]);
                }
            }
            if (System.currentTimeMillis() > lastDetection + 100) {
                lastDetection = System.currentTimeMillis();
                double noiseLevel = detector.noiseAverage.average();
                detector.noiseAverage.clear();
                double energyLevel = detector.energyAverage.average();
                detector.energyAverage.clear();
                // Tone needs 4.5 times the noise and above 0.02: energy 0.05 over noise 0.01 gives
                // 1, but energy 0.015 over noise 0.003 gives 0, as it fails the floor.
                if (energyLevel > noiseLevel * 4.5d && energyLevel > 0.02d) {
                    detector.pulses.addLevel(1);
                } else {
                    detector.pulses.addLevel(0);
                }
                List levels = detector.pulses.groupLevels();
                // a long trailing pause closes the last letter
                MorseSymbol stop = new MorseSymbol(detector);
                // 99 falls in the 20-or-more pause branch, so the letter still being built is
                // decoded and followed by a space.
                stop.duration = 99;
                stop.kind = 0;
                levels.add(stop);
                // Both strings are rebuilt from the list on every window, and the whole result is
                // sent again.
                String text = "";
                String detected = "";
                String letter = "";
                String decoded = "";
                for (MorseSymbol ticks : (List<MorseSymbol>) levels) {
                    text += " (";
                    text += ticks.kind;
                    text += " x ";
                    text += ticks.duration;
                    text += ") ";
                    if (ticks.kind == 0) {
                        // Pauses under 6 stay inside a letter, 6-19 end a letter and 20 or more
                        // end a word; e.g. tone 4, pause 2, tone 10, pause 99 gives ".", then "-",
                        // then morseToChar(".-") and a space.
                        if (ticks.duration < 20) {
                            if (ticks.duration >= 6) {
                                decoded += detector.morseToChar(letter);
                                detected += " ";
                                letter = "";
                            }
                        } else {
                            decoded += detector.morseToChar(letter);
                            detected += "   ";
                            decoded += " ";
                            letter = "";
                        }
                    } else if (ticks.kind == 1) {
                        // Tone runs of 9 or more are dashes, 3-8 are dots, and shorter runs are
                        // dropped.
                        if (ticks.duration >= 9) {
                            detected += "-";
                            letter += "-";
                        } else if (ticks.duration >= 3) {
                            detected += ".";
                            letter += ".";
                        }
                    }
                }
                detector.sendDetected(detected, detector.uiHandler);
                detector.sendDetected(detected, detector.resultHandler);
                detector.sendDecoded(decoded, detector.uiHandler);
                detector.sendDecoded(decoded, detector.resultHandler);
                Logger.debug("MorseDetector", text);
            }
            // Samples are published for every block, not only once per detection window, as a
            // copy, because values is overwritten by the next read.
            publishProgress(new double[][]{values.clone()});
            for (int i = 0; i < 256; i++) {
                detector.buffer[i] = values[i];
            }
        }
        // stop runs before release; an IllegalStateException from either is logged.
        try {
            audioRecord.stop();
            audioRecord.release();
        } catch (IllegalStateException e) {
            Logger.error("Stop failed", e.toString());
        }
        return null;
    }

    /**
     * arr[0] is the single cloned block passed to publishProgress.
     */
    protected void publishResult(double[]... arr) {
        detector.sendSamples(arr[0], detector.resultHandler);
        detector.sendSamples(arr[0], detector.uiHandler);
    }
}
