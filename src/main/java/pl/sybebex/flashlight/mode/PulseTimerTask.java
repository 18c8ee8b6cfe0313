/*
 * Scheduled by BpmDetector.tick 100 ms after each flash, it calls turnFlashlight(false); as a
 * TimerTask it is also a Runnable.
 */
package pl.sybebex.flashlight.mode;

import java.util.TimerTask;

class PulseTimerTask extends TimerTask {
    final BpmDetector owner;

    PulseTimerTask(BpmDetector bpmDetector) {
        owner = bpmDetector;
    }

    @Override
    public void run() {
        owner.turnFlashlight(false);
    }
}
