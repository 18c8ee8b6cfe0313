/*
 * Repaints the screenlight bitmap white on any touch and shows it; returning false leaves the
 * event unconsumed for the view's other handling.
 */
package pl.sybebex.flashlight.modules.screenlight;

import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;

class ResetTouchListener implements View.OnTouchListener {

    final ScreenlightFragment fragment;
    ResetTouchListener(final ScreenlightFragment s) {
        fragment = s;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        fragment.bitmap.eraseColor(Color.WHITE);
        fragment.screenImage.setImageBitmap(fragment.bitmap);
        return false;
    }
}
