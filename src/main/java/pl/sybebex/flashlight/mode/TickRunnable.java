package pl.sybebex.flashlight.mode;

/**
 * Does nothing unless detecting, so no flashes fire after stopDetection.
 */
class TickRunnable implements Runnable {
    final BpmDetector owner;

    TickRunnable(BpmDetector bpmDetector) {
        owner = bpmDetector;
    }

    @Override
    public void run() {
        if (owner.detecting) {
            owner.tick();
        }
    }
}
