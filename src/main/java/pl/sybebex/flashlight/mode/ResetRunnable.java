/*
 * MorseSender schedules this at each symbol's end time to call turnFlashlight(false).
 */
package pl.sybebex.flashlight.mode;

class ResetRunnable implements Runnable {
    final MorseSender owner;

    ResetRunnable(MorseSender morseSender) {
        owner = morseSender;
    }

    @Override
    public void run() {
        owner.turnFlashlight(false);
    }
}
