/*
 * Resets both send buttons to the send label after MorseHandler receives message 3; a button that
 * is null is skipped.
 */
package pl.sybebex.flashlight.modules.morse;

import pl.sybebex.flashlight.R;

class SendLabelRunnable implements Runnable {

    final MorseHandler handler;

    SendLabelRunnable(MorseHandler handler) {
        this.handler = handler;
    }

    @Override
    public void run() {
        if (handler.fragment.sendButton != null) {
            handler.fragment.sendButton.setText(handler.fragment.getString(R.string.morse_send));
        }

        if (handler.fragment.sendButtonLandscape != null) {
            handler.fragment.sendButtonLandscape.setText(handler.fragment.getString(R.string.morse_send));
        }
    }
}
