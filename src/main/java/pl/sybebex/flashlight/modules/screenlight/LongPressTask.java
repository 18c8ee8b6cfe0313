package pl.sybebex.flashlight.modules.screenlight;

import pl.sybebex.flashlight.control.Logger;

/**
 * Runs when a touch is held for longPressDelayMs; it only logs.
 */
class LongPressTask implements Runnable {


    final ScreenlightFragment fragment;

    LongPressTask(final ScreenlightFragment f) {
        fragment = f;
    }
    @Override
    public void run() {
        Logger.debug("info", "LongPress");
    }
}
