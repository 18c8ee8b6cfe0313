/*
 * Handles touches on the screenlight background: every event reshows the controls, which restarts
 * their four-second hide timer, and a press held for longPressDelayMs runs longPressTask.
 */
package pl.sybebex.flashlight.modules.screenlight;

import android.view.MotionEvent;
import android.view.View;

import pl.sybebex.flashlight.control.Logger;

class BackgroundTouchListener implements View.OnTouchListener {

    final ScreenlightFragment fragment;

    BackgroundTouchListener(final ScreenlightFragment s) {
        fragment = s;
    }
    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        Logger.info("ScreenlightFragment","UI Background clicked");
        fragment.showControls();
        fragment.toggleButton.setVisibility(View.VISIBLE);

        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Queued on the fragment's handler so that ACTION_UP can remove it before the 6000
                // ms delay ends.
                fragment.handler.postDelayed(fragment.longPressTask, ScreenlightFragment.longPressDelayMs);
                break;

            case MotionEvent.ACTION_UP:
                fragment.handler.removeCallbacks(fragment.longPressTask);
                break;
        }

        // Consumes the down, so the up that cancels the long-press task arrives here too.
        return true;
    }
}
