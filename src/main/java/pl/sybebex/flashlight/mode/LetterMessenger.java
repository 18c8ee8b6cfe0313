/*
 * Timed by MorseSender, posts a what 1 message with the letter and its code to the sender's
 * current handler. An end marker first sends the stop message (what 3), so the stop comes before
 * the final, empty letter.
 */
package pl.sybebex.flashlight.mode;

import android.os.Bundle;
import android.os.Message;

class LetterMessenger implements Runnable {
    private final String code;
    private final String letter;
    final MorseSender owner;
    private final boolean isEnd;

    LetterMessenger(MorseSender morseSender, boolean end, String letter, String code) {
        owner = morseSender;
        this.isEnd = end;
        this.letter = letter;
        this.code = code;
    }

    @Override
    public void run() {
        Message letterMsg = new Message();
        Bundle bundle = new Bundle();
        if (isEnd) {
            owner.sendStopMessage();
        }
        bundle.putString("letter", letter);
        bundle.putString("code", code);
        letterMsg.setData(bundle);
        letterMsg.what = 1;
        owner.handler.sendMessage(letterMsg);
    }
}
