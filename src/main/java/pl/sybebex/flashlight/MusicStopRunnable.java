package pl.sybebex.flashlight;

import pl.sybebex.flashlight.modules.musicFlashlight.MusicFlashlightFragmentSpike;

/**
 * Resets the music flashlight toggle
 */
class MusicStopRunnable implements Runnable { public void run() { MusicFlashlightFragmentSpike.resetToggle(); } final MainActivity activity; MusicStopRunnable(MainActivity mainActivity) { activity = mainActivity; } }
