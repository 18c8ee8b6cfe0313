/*
 * Flips the police light colour once, then reposts itself on the image view every blinkDelay
 * milliseconds.
 */
package pl.sybebex.flashlight.modules.police;

class BlinkTask implements Runnable {

    final PoliceSignalFragment fragment;

    BlinkTask(final PoliceSignalFragment f) {
        fragment = f;
    }

    @Override
    public void run() {
        fragment.toggleColor();
        fragment.imageView.postDelayed(this, fragment.blinkDelay);
    }
}
