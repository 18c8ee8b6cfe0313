/*
 * Keeps the flash on for a delay chosen from delaysSeconds. start turns the flash on, sends what 5
 * to both handlers and schedules CountdownTask every second. The countdown calls refreshTimeLeft,
 * which formats the time and sends it as a what 7 message, then calls stop at zero. stop shuts the
 * executor, resets the time shown and sends what 6 only when the flash actually turned off in mode
 * 4. A shut-down executor rejects new tasks, so prepare must run before each restart.
 */
package pl.sybebex.flashlight.mode;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import pl.sybebex.flashlight.MainActivity;
import pl.sybebex.flashlight.R;
import pl.sybebex.flashlight.control.FlashlightScreen;
import pl.sybebex.flashlight.control.Logger;

public class TimerFlashlight extends Worker {

	private static final String TAG = TimerFlashlight.class.getSimpleName();
	private static ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor();
	private Handler primaryHandler;
	private Handler secondaryHandler;
	private int selectedIndex;
	/**
	 * Choices run from 5 seconds to 30 minutes, indexed by selectedIndex.
	 */
	public static final int[] delaysSeconds =
			new int[] { 5, 10, 15, 30, 1 * 60, 2 * 60, 3 * 60, 4 * 60, 5 * 60, 10 * 60, 20 * 60, 30 * 60 };

	/**
	 * Written by CountdownTask on the executor thread and by setProgress and stop.
	 */
	long remainingMillis = 0;

	public TimerFlashlight(Context context, Handler primaryHandler, int selectedIndex) {
		super(context);
		this.primaryHandler = primaryHandler;
		this.selectedIndex = selectedIndex;
	}

	@Override
	public void setUiHandler(Handler handler) {
		primaryHandler = handler;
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
		// Resetting to the selected delay makes the display show the full time again after a stop.
		remainingMillis = delaysSeconds[selectedIndex] * 1000;
		int left = (int) remainingMillis / 1000;
		refreshTimeLeft(left);

		boolean stopped = true;
		if (FlashlightScreen.currentMode == 4 && turnFlashlight(false)) {
			// In timer mode, turn off the flash and notify both handlers
			sendFlashState(false, primaryHandler);
			sendFlashState(false, secondaryHandler);
		} else {
			stopped = false;
		}

		return stopped;
	}

	@Override
	public boolean start() {
		setRunning(true);
		turnFlashlight(true);
		sendFlashState(true, primaryHandler);
		sendFlashState(true, secondaryHandler);
		CountdownTask countdownTask = new CountdownTask(this);
		executor.scheduleAtFixedRate(countdownTask, 0, 1000, TimeUnit.MILLISECONDS);
		return true;
	}

	@Override
	public void release() {
		if (turnFlashlight(false)) {
			sendFlashState(false, primaryHandler);
			sendFlashState(false, secondaryHandler);
		}
	}

	@Override
	public void setResultHandler(Handler secondaryHandler) {
		this.secondaryHandler = secondaryHandler;
	}

	/**
	 * 
	 * @param seconds
	 *          Time to convert to unit
	 * @return proper value, in units (minutes, hours)
	 */
	private int toDisplayUnit(int seconds) {
		// Below 60 the seconds pass unchanged. 90 rounds to 2 minutes and 7200 gives 2 hours.
		int timeLeft = seconds;
		if (seconds >= 60) {
			if (seconds < 3600) { // Less than hour, display as minutes
				timeLeft = (int) Math.round(seconds / 60.0);
			} else {
				timeLeft = (int) Math.round(seconds / 3600.0); // Display as hours
			}
		}
		return timeLeft;
	}

	/**
	 * Uses the same thresholds as toDisplayUnit, so the unit always matches the number.
	 */
	private String unitName(int seconds) {
		return seconds < 60 ? context.getString(R.string.seconds)
				: seconds < 3600 ? context.getString(R.string.minutes)
				: context.getString(R.string.hours);
	}

	final void refreshTimeLeft(int seconds) {
		String unitName = unitName(seconds);
		int timeLeft = toDisplayUnit(seconds);
		Logger.debug(TAG, "RefreshTimeLeft to " + timeLeft + " " + unitName);
		// Time is up -> send notification
		if (timeLeft == 0 && context != null) {
			MainActivity.controller.manager.sendNotification(context, new Intent());
		}
		sendText(String.valueOf(timeLeft) + " " + unitName, primaryHandler);
		sendText(String.valueOf(timeLeft) + " " + unitName, secondaryHandler);
	}

	private void sendFlashState(final boolean flashOn, final Handler handler) {
		Message m = new Message();
		if (flashOn) {
			m.what = 5;
		} else {
			m.what = 6;
		}
		// A handler not yet set makes the message get dropped.
		if (handler != null) {
			handler.sendMessage(m);
		}
	}

	private void sendText(final String text, final Handler handler) {
		Message m = new Message();
		m.what = 7;
		Bundle data = new Bundle();
		data.putString("text", text);
		m.setData(data);
		if (handler != null) {
			handler.sendMessage(m);
		}
	}

	/**
	 * When stopped, the new delay is shown at once. A running countdown goes on from the new value
	 * without a display refresh here.
	 */
	public void setProgress(final int selectedIndex) {
		Logger.verbose(TAG, "setProgress: " + selectedIndex);
		this.selectedIndex = selectedIndex;
		final int seconds = delaysSeconds[selectedIndex];
		remainingMillis = seconds * 1000;
		if (!isRunning()) {
			refreshTimeLeft(seconds);
		}
	}
}
