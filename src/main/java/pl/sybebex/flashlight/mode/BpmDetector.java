/*
 * Flashes the light in time with a detected tempo. prepare builds a BpmHistogram and a 256-point
 * WaveTable and starts a 1 ms tick on a scheduler shared by every BpmDetector. startDetection sets
 * detecting and runs a fresh BeatDetectTask. tick counts wall-clock time down against
 * nextBeatDelay and, while bpm is positive and tooQuiet is false, flashes once per beat, with a
 * PulseTimerTask switching off 100 ms later. prepare must come before stop or release, which use
 * the histogram and tickTask it creates.
 */
package pl.sybebex.flashlight.mode;

import android.content.Context;
import android.media.AudioFormat;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import pl.sybebex.flashlight.control.Logger;
import pl.sybebex.flashlight.wavetable.WaveTable;

public class BpmDetector extends Worker {
    static final String TAG = BpmDetector.class.getSimpleName();
    /**
     * Static and shared. Each prepared detector keeps one 1 ms tick task on it until release.
     */
    private static ScheduledExecutorService sampleScheduler = Executors.newSingleThreadScheduledExecutor();
    /**
     * Handle of this detector's repeating tick, kept so a later prepare or release can cancel it.
     */
    private ScheduledFuture<?> tickTask;
    double[] lastSpectrum;
    BpmHistogram histogram;
    double[][] frames;
    /**
     * Milliseconds left until the next flash; a flash fires once it drops below zero.
     */
    private long nextBeatDelay = 0;
    Handler bpmHandler;
    BeatDetectTask detectTask;
    Handler dataHandler;
    int blockInFrame;
    private int skipCount = 0;
    boolean tooQuiet = false;
    int channelConfig = AudioFormat.CHANNEL_CONFIGURATION_MONO;
    int frameIndex = 0;
    int windowSeconds = 5;
    int audioEncoding = AudioFormat.ENCODING_PCM_16BIT;
    int bpm = 0;
    final SampleWindow window;
    WaveTable fft;
    boolean detecting = false;
    Handler statusHandler;
    /**
     * Only tick updates this, and tick runs only while detecting, so the first tick after a start
     * sees a large delta.
     */
    private long lastTickMillis = System.currentTimeMillis();
    private boolean firstBeat = true;

    public BpmDetector(Context mContext, Handler mHandler
    ) {
        super(mContext);
        window = new SampleWindow(this);
        blockInFrame = 0;
        bpmHandler = mHandler;

    }

    @Override
    public void prepare() {
        histogram = new BpmHistogram(this);
        fft = new WaveTable(256);
        // Runs every 1 ms, in place of an earlier prepare's task. TickRunnable only calls tick
        // while detecting is true.
        if (tickTask != null) {
            tickTask.cancel(false);
        }
        tickTask = sampleScheduler.scheduleAtFixedRate(new TickRunnable(this), 0, 1, TimeUnit.MILLISECONDS);

    }

    @Override
    public boolean stop() {
        Logger.info(TAG, TAG + " RESET");
        stopDetection();
        return true;
    }

    @Override
    public boolean start() {
        if (detecting == false) {
            startDetection();
        }
        return true;
    }

    @Override
    public void release() {
        Logger.info(TAG, TAG + " DESTROYED");
        stopDetection();
        // false lets a tick already running finish; the shared scheduler itself stays alive for
        // other detectors.
        tickTask.cancel(false);
    }

    final void tick() {
        long nowMillis = System.currentTimeMillis();
        long delta = nowMillis - lastTickMillis;
        lastTickMillis = nowMillis;
        // The countdown runs even while bpm is 0, so it is already negative when a tempo appears,
        // and the first flash fires on the next tick.
        nextBeatDelay -= delta;

        if (bpm > 0 && !tooQuiet) {
            if (nextBeatDelay < 0) {
                // One beat period in ms: at 120 bpm, 60000 / 120f = 500.0, cast to 500; at 7 bpm,
                // 8571.43 becomes 8571.
                nextBeatDelay = (long) (60 * 1000 / (float) bpm);
                turnFlashlight(true);
                // The same scheduler turns the flash off after 100 ms.
                sampleScheduler.schedule(new PulseTimerTask(this), 100, TimeUnit.MILLISECONDS);
            }
        }
    }

    /**
     * Sends an empty what 3 message; a null handler drops it, as in every sender of this class.
     */
    final void sendClearMessage(Handler handler) {
        Message clear = new Message();
        Bundle bundle = new Bundle();
        clear.what = 3;
        if (handler != null) {
            handler.sendMessage(clear);
        }
    }

    void sendBpm(int bpm, Handler handler) {
        Logger.info(TAG, "Sending bpm message. BPM=" + bpm);
        Message message = new Message();

        Bundle bundle = new Bundle();
        bundle.putInt("bpm", bpm);
        message.setData(bundle);
        message.what = 2;
        if (handler != null) {
            handler.sendMessage(message);
        }
    }

    // only every fourth spectrum is forwarded
    void sendSpectrum(double[] values, Handler handler) {
        // skipCount rises on both paths, so calls with counts 0, 4 and 8 are sent and 1-3 and 5-7
        // are dropped; after int overflow the count still steps through multiples of 4, so the
        // pattern holds.
        if (skipCount % 4 != 0) {
            skipCount++;
            return;
        }
        skipCount++;
        Message message = new Message();
        Bundle bundle = new Bundle();
        bundle.putDoubleArray("data", values);
        message.setData(bundle);
        message.what = 1;
        if (handler != null) {
            handler.sendMessage(message);
        }
    }

    private void sendReset(Handler handler) {
        Message message = new Message();
        Bundle bundle = new Bundle();
        message.setData(bundle);
        message.what = 4;
        if (handler != null) {
            handler.sendMessage(message);
        }
    }

    /**
     * Each start resets windowSeconds to 5 and frameIndex to 0.
     */
    public void startDetection() {
        // Set before the task starts so TickRunnable resumes calling tick.
        detecting = true;
        windowSeconds = 5;
        frameIndex = 0;
        // An AsyncTask instance executes only once, so each start needs a new one.
        detectTask = new BeatDetectTask(this);
        detectTask.execute();
    }

    public void stopDetection() {
        // Clearing detecting and bpm first stops tick from firing more flashes while the task is
        // cancelled.
        detecting = false;
        bpm = 0;
        if (detectTask != null) {
            detectTask.cancel(true);
        }
        detectTask = null;
        // A PulseTimerTask already queued on the scheduler still runs and calls
        // turnFlashlight(false) again.
        turnFlashlight(false);
        histogram.clear();
        // Each of the three handlers gets a what 4 message; null ones are skipped.
        sendReset(bpmHandler);
        sendReset(dataHandler);
        sendReset(statusHandler);
    }

    @Override
    public void setUiHandler(Handler mHandler) {
        bpmHandler = mHandler;
    }

    @Override
    public void setResultHandler(Handler mHandler) {
        dataHandler = mHandler;
    }
}
