/*
 * Runnable that calls setFlash(false) on the flashing screen activity it was given.
 */
package pl.sybebex.flashlight.modules.morse;

class MorseStopRunnable implements Runnable {
    final MorseFlashingScreenActivity activity;

    MorseStopRunnable(MorseFlashingScreenActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.setFlash(false);
    }
}
