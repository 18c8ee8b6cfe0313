/*
 * Handles a tap on the beep checkbox. It stores the checkbox state in the fragment's static field,
 * passes both checkbox states, the handler and the current input text to the mode
 * FlashlightManager's setMorse, then reapplies the sound icon tint.
 */
package pl.sybebex.flashlight.modules.morse;

import android.view.View;

import pl.sybebex.flashlight.mode.FlashlightManager;

class BeepClickListener implements View.OnClickListener {

    final MorseFragment fragment;

    BeepClickListener(MorseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        MorseFragment.savedBeepChecked = this.fragment.beepCheckbox.isChecked();
        FlashlightManager.getInstance(fragment.getActivity().getApplicationContext()).setMorse(this.fragment.lightCheckbox.isChecked(), this.fragment.beepCheckbox.isChecked(), this.fragment.handler, this.fragment.morseInput.getText().toString(), false, false, true);
        fragment.tintSoundIcons();
    }
}
