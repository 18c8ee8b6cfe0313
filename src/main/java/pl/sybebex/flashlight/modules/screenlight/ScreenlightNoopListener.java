/*
 * Click listener whose onClick does nothing, so a button given it ignores clicks.
 */
package pl.sybebex.flashlight.modules.screenlight;

import android.view.View;

class ScreenlightNoopListener implements View.OnClickListener {
    final ScreenlightFragment fragment;

    ScreenlightNoopListener(final ScreenlightFragment f) {
        fragment = f;
    }
    @Override
    public void onClick(final View v) {

    }
}
