/*
 * Sets both send buttons to the stop label after MorseHandler receives message 2, but only when
 * FlashlightScreen.supportsExtras is true, the same condition under which a send click can stop
 * playback; null buttons are skipped.
 */
package pl.sybebex.flashlight.modules.morse;

import pl.sybebex.flashlight.R;

class StopLabelRunnable implements Runnable {

    final MorseHandler handler;

    StopLabelRunnable(MorseHandler handler) {
        this.handler = handler;
    }

    @Override
    public void run() {
        if (pl.sybebex.flashlight.control.FlashlightScreen.supportsExtras) {
            if (handler.fragment.sendButton != null) {
                handler.fragment.sendButton.setText(handler.fragment.getString(R.string.morse_stop));
            }
            if (handler.fragment.sendButtonLandscape != null) {
                handler.fragment.sendButtonLandscape.setText(handler.fragment.getString(R.string.morse_stop));
            }
        }
    }
}
