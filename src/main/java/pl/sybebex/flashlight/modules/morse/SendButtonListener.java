/*
 * Toggles Morse playback from either send button. A click while isSending is true and extras are
 * supported stops playback through setMorse and resets the labels to send; any other click starts
 * sending through startSending.
 */
package pl.sybebex.flashlight.modules.morse;

import android.view.View;

import pl.sybebex.flashlight.R;
import pl.sybebex.flashlight.control.FlashlightScreen;
import pl.sybebex.flashlight.control.Logger;
import pl.sybebex.flashlight.mode.FlashlightManager;

class SendButtonListener implements View.OnClickListener {

    final MorseFragment fragment;

    SendButtonListener(MorseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(final View view) {
        // Without FlashlightScreen.supportsExtras, every click takes the start path, even while
        // sending.
        if(MorseFragment.isSending && FlashlightScreen.supportsExtras) {
            Logger.verbose("derp", "morse click stop");
            // This is the stop call: among the setMorse calls in this package, the second of the
            // three trailing flags is true only here.
            FlashlightManager.getInstance(fragment.getActivity().getApplicationContext()).setMorse(fragment.lightCheckbox.isChecked(), fragment.beepCheckbox.isChecked(), fragment.handler, fragment.morseInput.getText().toString(), false, true, false);
            if(fragment.sendButton != null) {
                fragment.sendButton.setText(fragment.getString(R.string.morse_send));
            }
            if(fragment.sendButtonLandscape != null) {
                fragment.sendButtonLandscape.setText(fragment.getString(R.string.morse_send));
            }
        } else {
            Logger.verbose("derp", "morse click start");
            fragment.startSending(view);

            if(fragment.sendButton != null) {
                // The stop label appears only when extras are supported, the same condition that
                // lets the next click take the stop path.
                fragment.sendButton.setText(fragment.getString(FlashlightScreen.supportsExtras ? R.string.morse_stop : R.string.morse_send));
            }

            if(fragment.sendButtonLandscape != null) {
                fragment.sendButtonLandscape.setText(fragment.getString(FlashlightScreen.supportsExtras ? R.string.morse_stop : R.string.morse_send));
            }
        }
    }
}
