/*
 * Strobes the flash. start schedules StrobeTask every millisecond on a single-thread executor.
 * Each tick subtracts the elapsed wall time from untilToggle, and when that goes negative it sets
 * a new interval and flips the flash. stop shuts the executor down, so prepare must create a new
 * one before the next start.
 */
package pl.sybebex.flashlight.mode;

import android.content.Context;
import android.os.Handler;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import pl.sybebex.flashlight.control.Logger;
import pl.sybebex.flashlight.modules.strobe.StrobeFragment;

public class StrobeFlashlight extends Worker {

	private static final String TAG = StrobeFlashlight.class.getSimpleName();
	private static ScheduledExecutorService executor;

	/**
	 * Set at construction, so the first tick subtracts all time since then and toggles at once.
	 */
	private long lastTime = System.currentTimeMillis();

	private long untilToggle = 0;
	private boolean on = true;
	private int frequency = StrobeFragment.minDelay;

	public StrobeFlashlight(Context context) {
		super(context);
	}

	@Override
	public void prepare() {
		executor = Executors.newSingleThreadScheduledExecutor();
	}

	@Override
	public boolean stop() {
		setRunning(false);

		if (executor != null) {
			executor.shutdownNow();
		}

		return turnFlashlight(false);
	}

	@Override
	public boolean start() {
		setRunning(true);
		StrobeTask strobeTask = new StrobeTask(this);
		executor.scheduleAtFixedRate(strobeTask, 0, 1, TimeUnit.MILLISECONDS);
		return true;
	}

	final void tick() {
		long currentTime = System.currentTimeMillis();
		long timeDiff = currentTime - lastTime;

		lastTime = currentTime;
		untilToggle -= timeDiff;

		if (untilToggle < 0) {
			// Frequency 100 gives minDelay, 0 gives maxDelay, and values between scale linearly.
			untilToggle = (long) (StrobeFragment.minDelay
					+ (100 - frequency) * (StrobeFragment.maxDelay - StrobeFragment.minDelay) / 100.0F);
			turnFlashlight(on);
			on = !on;
		}
	}

	@Override
	public void release() {
	}

	@Override
	public void setUiHandler(Handler primaryHandler) {
	}

	@Override
	public void setResultHandler(Handler secondaryHandler) {
	}

	public void setFrequency(int frequency) {
		Logger.verbose(TAG, "setProgress: " + frequency);
		this.frequency = frequency;
	}
}
