/*
 * Shows one letter and its Morse code in both the portrait and landscape text views of the
 * fragment. It touches views directly, and MorseHandler posts it with runOnUiThread.
 */
package pl.sybebex.flashlight.modules.morse;

class MorseTextRunnable implements Runnable {
    private final String letter;
    private final String morseCode;
    final MorseHandler handler;

    MorseTextRunnable(MorseHandler handler, String letter, String morseCode) {
        this.handler = handler;
        this.letter = letter;
        this.morseCode = morseCode;
    }

    @Override
    public void run() {
        handler.fragment.letterText.setText(letter);
        handler.fragment.codeText.setText(morseCode);


        handler.fragment.letterTextLandscape.setText(letter);
        handler.fragment.codeTextLandscape.setText(morseCode);
    }
}
