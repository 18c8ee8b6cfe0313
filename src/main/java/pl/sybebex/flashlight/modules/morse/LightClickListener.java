/*
 * Handles a tap on the light checkbox. It saves the checkbox state to the static field that
 * restoreState reads, pushes both checkbox states, the handler and the input text to setMorse of
 * the mode FlashlightManager, and reapplies the flashlight icon tint.
 */
package pl.sybebex.flashlight.modules.morse;

import android.view.View;

import pl.sybebex.flashlight.mode.FlashlightManager;

class LightClickListener implements View.OnClickListener {

    final MorseFragment fragment;

    LightClickListener(MorseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        MorseFragment.savedLightChecked = this.fragment.lightCheckbox.isChecked();

        FlashlightManager.getInstance(fragment.getActivity().getApplicationContext()).setMorse(this.fragment.lightCheckbox.isChecked(), this.fragment.beepCheckbox.isChecked(), this.fragment.handler, this.fragment.morseInput.getText().toString(), false, false, true);
        fragment.tintFlashlightIcons();
    }
}
