/*
 * MorseSender schedules this to call turnFlashlight(false) when a symbol starts.
 */
package pl.sybebex.flashlight.mode;

class LightOffRunnable implements Runnable {
    final MorseSender owner;

    LightOffRunnable(MorseSender morseSender) {
        owner = morseSender;
    }

    @Override
    public void run() {
        owner.turnFlashlight(false);
    }
}
