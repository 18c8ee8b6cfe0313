/*
 * Shows a letter and its Morse code on the flashing activity, and the empty letter scheduled last
 * finishes it.
 */
package pl.sybebex.flashlight.modules.morse;

class LetterUpdateTask implements Runnable {
	final LetterTask letterTask;
	private final String letter;
	private final String code;

	LetterUpdateTask(LetterTask letterTask, String letter, String code) {
		this.letterTask = letterTask;
		this.letter = letter;
		this.code = code;
	}

	@Override
	public void run() {
		if (letter.equals("")) {
			// finish() does not return early, so both texts are still set, here to empty strings.
			letterTask.activity.finish();
		}
		letterTask.activity.letterText.setText(letter);
		letterTask.activity.codeText.setText(code);
	}
}
