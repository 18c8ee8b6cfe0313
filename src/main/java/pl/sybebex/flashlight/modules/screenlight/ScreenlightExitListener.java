/*
 * Forwards a click to onExitClicked, which makes the activity handle it as a back press.
 */
package pl.sybebex.flashlight.modules.screenlight;

import android.view.View;

class ScreenlightExitListener implements View.OnClickListener {

    final ScreenlightFragment fragment;

    ScreenlightExitListener(final ScreenlightFragment s) {
        fragment = s;
    }
    @Override
    public void onClick(final View v) {
        fragment.onExitClicked(v);
    }
}
