/*
 * Forwards a click to toggleBrightness, which flips the window brightness override and hides the
 * buttons.
 */
package pl.sybebex.flashlight.modules.screenlight;

import android.view.View;

class ScreenlightToggleListener implements View.OnClickListener {
    final ScreenlightFragment fragment;
    ScreenlightToggleListener(final ScreenlightFragment s) {
        fragment = s;
    }
    @Override
    public void onClick(final View view) {
        fragment.toggleBrightness(view);
    }
}
