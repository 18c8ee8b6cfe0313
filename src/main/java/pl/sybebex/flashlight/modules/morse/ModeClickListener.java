/*
 * Switches the app to mode 6 when the detect button is pressed, after recording the mode history
 * in FlashlightScreen's static fields.
 */
package pl.sybebex.flashlight.modules.morse;

import android.view.View;

import pl.sybebex.flashlight.MainActivity;
import pl.sybebex.flashlight.control.FlashlightScreen;

class ModeClickListener implements View.OnClickListener {

    final MorseFragment fragment;

    ModeClickListener(MorseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // Order matters: previousMode is copied into lastMode before it is overwritten with 6.
        FlashlightScreen.lastMode = FlashlightScreen.previousMode;
        FlashlightScreen.previousMode = 6;

        MainActivity.controller.setMode(MainActivity.isPortrait, 6);

    }
}
