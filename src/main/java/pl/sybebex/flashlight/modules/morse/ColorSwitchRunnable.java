/*
 * Switches the flashing screen to a white or a black phase, chosen at construction. It sets the
 * background view's colour and the screen brightness, and gives the letter and code texts the
 * opposite colour.
 */
package pl.sybebex.flashlight.modules.morse;

import android.graphics.Color;
import android.view.View;

import pl.sybebex.flashlight.R;
import pl.sybebex.flashlight.control.Logger;

class ColorSwitchRunnable implements Runnable {

    final MorseFlashingScreenActivity activity;
    private final boolean whiteBackground;

    ColorSwitchRunnable(MorseFlashingScreenActivity activity, boolean whiteBackground) {
        this.activity = activity;
        this.whiteBackground = whiteBackground;
    }

    @Override
    public void run() {
        final View v = activity.findViewById(R.id.MorseFlashingScreenBackground);
        if (whiteBackground) {
            Logger.info("MorseFlashingScreen", "Color set white");
            activity.setScreenBrightness(true);
            v.setBackgroundColor(Color.WHITE);
            // In both branches the text colour is the opposite of the background, so the letter
            // and code stay visible in either phase.
            activity.letterText.setTextColor(Color.BLACK);
            activity.codeText.setTextColor(Color.BLACK);
        } else {
            Logger.info("MorseFlashingScreen", "Color set black");
            activity.setScreenBrightness(false);
            v.setBackgroundColor(Color.BLACK);
            activity.letterText.setTextColor(Color.WHITE);
            activity.codeText.setTextColor(Color.WHITE);
        }
    }
}
