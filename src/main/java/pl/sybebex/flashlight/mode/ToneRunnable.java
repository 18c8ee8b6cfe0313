/*
 * Runs at each Morse symbol's start: it calls turnFlashlight(true) when flash is enabled and, when
 * sound is on, plays a DTMF 0 tone at full notification volume for 400 ms for a dot or 1200 ms for
 * a dash. A new ToneGenerator is made for each symbol and released on the main thread after the
 * same delay.
 */
package pl.sybebex.flashlight.mode;

import android.media.AudioManager;
import android.media.ToneGenerator;
import android.os.Handler;
import android.os.Looper;

class ToneRunnable implements Runnable {
    private final boolean isDash;
    final MorseSender owner;

    ToneRunnable(MorseSender morseSender, boolean dash) {
        owner = morseSender;
        this.isDash = dash;
    }

    @Override
    public void run() {
        if (owner.getFlashEnabled()) owner.turnFlashlight(true);
        if (owner.isSoundOn()) {
            final ToneGenerator tone = new ToneGenerator(AudioManager.STREAM_NOTIFICATION, ToneGenerator.MAX_VOLUME);
            if (isDash) {
                tone.startTone(ToneGenerator.TONE_DTMF_0, 400 * 3);
            } else {
                tone.startTone(ToneGenerator.TONE_DTMF_0, 400);
            }
            // The generator holds native audio resources until it is released after its tone.
            new Handler(Looper.getMainLooper()).postDelayed(tone::release, isDash ? 400 * 3 : 400);
        }
    }
}
