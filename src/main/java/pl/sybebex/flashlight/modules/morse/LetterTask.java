/*
 * Scheduled on the flashing activity's background executor at a letter's time, it hops to the UI
 * thread with a LetterUpdateTask carrying the same letter and code.
 */
package pl.sybebex.flashlight.modules.morse;

class LetterTask implements Runnable {
	final MorseFlashingScreenActivity activity;
	private final String letter;
	private final String code;

	LetterTask(MorseFlashingScreenActivity activity,
			String letter, String code) {
		this.activity = activity;
		this.letter = letter;
		this.code = code;
	}

	@Override
	public void run() {
		activity.runOnUiThread(new LetterUpdateTask(this, letter, code));
	}
	
}
