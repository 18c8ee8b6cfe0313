/*
 * Turns a touch on the hue strip into a screen colour: the leftmost eighth of the width selects
 * white, and the rest maps linearly onto hue 0 to 360 at full saturation and value. Every event,
 * moves included, recolours the screen and reshows the controls.
 */
package pl.sybebex.flashlight.modules.screenlight;

import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;

import pl.sybebex.flashlight.control.Logger;

class HueTouchListener implements View.OnTouchListener {

    final ScreenlightFragment fragment;

    HueTouchListener(final ScreenlightFragment s) {
        fragment = s;
    }


    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        int width = fragment.hueImage.getWidth();
        Logger.debug("Screenlight", "touch event - down");
        fragment.showControls();

        int x = (int) motionEvent.getRawX();
        int y = (int) motionEvent.getRawY();

        Logger.debug("Screenlight", "event (x, y) = " + x + " " + y);
        // x is the raw screen coordinate compared with the strip's width; for example, a width of
        // 800 gives white for any x up to 100.
        if ((float) x / width <= 0.125f) {
            fragment.bitmap.eraseColor(Color.WHITE);
            fragment.screenImage.setImageBitmap(fragment.bitmap);
        } else {
            // With width 800 and x 450: (450 - 100) / 700 * 360 = 180.
            int hue = (int) ((x - 0.125f * width) / (0.875f * width) * 360);

            Logger.debug("Screenlight", "Hue to set:" + hue);
            float[] hsv = { hue, 1, 1 };
            fragment.bitmap.eraseColor(Color.HSVToColor(hsv));
            fragment.screenImage.setImageBitmap(fragment.bitmap);
        }

        return true;
    }
}
