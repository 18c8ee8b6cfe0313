package pl.sybebex.flashlight.modules.morse;

import android.app.Activity;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.TextView;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import pl.sybebex.flashlight.R;
import pl.sybebex.flashlight.mode.MorseSender;

/**
 * Plays a Morse string on screen. Scheduled tasks flash the screen, beep if sound is on, show each
 * letter, and finish the activity after the last signal.
 */
public class MorseFlashingScreenActivity extends Activity {

	TextView letterText;
	TextView codeText;
	boolean soundOn = false;

	/**
	 * This is static, so it is shared by all instances. onPause swaps it for a new executor,
	 * dropping pending tasks.
	 */
	private static ScheduledExecutorService scheduler = Executors.newSingleThreadScheduledExecutor();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_morse_flashing_screen);

		// The launching intent must carry extras with "morseCode"; playMorse reads its length
		// directly.
		String morseCode = getIntent().getExtras().getString("morseCode");
		soundOn = getIntent().getExtras().getBoolean("isSoundOn");

		letterText = (TextView) findViewById(R.id.morseFlashingLetterText);
		codeText = (TextView) findViewById(R.id.morseFlashingCodeText);

		playMorse(morseCode);
	}

	private void resetScheduler() {
		scheduler.shutdownNow();
		scheduler = Executors.newSingleThreadScheduledExecutor();
	}

	/**
	 * Times are accumulated in ms. '.' adds 800 and '-' adds 1600, ' ' adds 1200 and '_' adds
	 * 2800. For example, ".-" ends at 800 + 1600 = 2400.
	 */
	private void playMorse(String morseCode) {
		int delay = 0;
		char c;
		// Where a letter may start, a character followed by its own code and a space is the
		// letter label, even a '.', '-' or '_'; a word gap's '_' is not followed by its code.
		boolean letterNext = true;
		for (int i = 0; i < morseCode.length(); i++) {
			c = morseCode.charAt(i);
			boolean letter = letterNext && morseCode.startsWith(MorseSender.toMorse(String.valueOf(c)) + " ", i + 1);

			if (c == '-' && !letter)
				delay = scheduleSignal(true, delay);
			else if (c == '.' && !letter)
				delay = scheduleSignal(false, delay);
			else if (c == ' ') {
				delay += 1200;
				letterNext = true;
			} else if (c == '_' && !letter)
				delay += 2800;
			else {
				// Any other character, or a letter as above, is a letter label shown at the
				// current time without advancing it.
				scheduleLetter(delay, String.valueOf(c));
				letterNext = false;
			}
		}

		/* run task with empty string to finish activity */
		scheduleLetter(delay, "");
	}

	private void scheduleLetter(int delay, String letter) {
		// The empty string is the finish marker, so toMorse is never called for it.
		String code = letter.equals("") ? "" : MorseSender.toMorse(letter);
		LetterTask updateTask = new LetterTask(this, letter, code);
		scheduler.schedule(updateTask, delay, TimeUnit.MILLISECONDS);
	}

	private int scheduleSignal(boolean longer, int delay) {

		/*
		 * schedule flash off, then flash on with the tone, then the stop
		 * after the signal length; returns the delay after the signal
		 */

		int longerOffset = 1200;
		// For a dot, off and tone fire at delay+400 and stop at delay+800. For a dash, stop fires
		// at delay+1600.
		int extraOffset = 400;
		ScreenOffTask offScreenTask = new ScreenOffTask(this);
		scheduler.schedule(offScreenTask, delay + extraOffset, TimeUnit.MILLISECONDS);

		ToneTask onToneTask = new ToneTask(this, longer);
		// Same time as the screen-off task and scheduled after it. A single-threaded scheduled
		// executor runs equal-time tasks in submission order.
		scheduler.schedule(onToneTask, delay + extraOffset, TimeUnit.MILLISECONDS);

		MorseStopRunnable stopTask = new MorseStopRunnable(this);
		if (longer) {
			scheduler.schedule(stopTask, delay + longerOffset + extraOffset, TimeUnit.MILLISECONDS);
			delay += longerOffset + extraOffset;
		} else {
			scheduler.schedule(stopTask, delay + extraOffset + extraOffset, TimeUnit.MILLISECONDS);
			delay += extraOffset + extraOffset;
		}
		return delay;
	}

	void setFlash(boolean on) {
		// Tasks run on the scheduler thread, so the screen change is posted to the UI thread.
		runOnUiThread(new ColorSwitchRunnable(this, on));
	}

	final void setScreenBrightness(boolean on) {
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		if (on) {
			lp.screenBrightness = WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_FULL;
		} else {
			lp.screenBrightness = WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE;
		}
		getWindow().setAttributes(lp);

	}

	@Override
	protected void onPause() {
		// Pending tasks are cancelled on pause. A fresh executor is needed because a shut-down one
		// rejects new tasks.
		resetScheduler();
		super.onPause();
	}
}
