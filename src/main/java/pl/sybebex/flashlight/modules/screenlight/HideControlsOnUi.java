/*
 * Hides the hue strip, brightness toggle and exit button; HideControlsTask posts this to the UI
 * thread because views are changed there.
 */
package pl.sybebex.flashlight.modules.screenlight;

import android.view.View;

class HideControlsOnUi implements Runnable {

    final HideControlsTask task;
    HideControlsOnUi(final HideControlsTask t) {
        task = t;
    }

    @Override
    public void run() {
        task.fragment.hueImage.setVisibility(View.INVISIBLE);
        task.fragment.toggleButton.setVisibility(View.INVISIBLE);
        task.fragment.exitButton.setVisibility(View.INVISIBLE);
    }
}
