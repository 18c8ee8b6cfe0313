/*
 * Receives playback messages for the Morse fragment and moves the view updates onto the UI thread.
 * Message 1 carries a letter and its code in the bundle. Message 2 sets MorseFragment.isSending to
 * true and message 3 sets it to false, each before posting the matching label runnable.
 */
package pl.sybebex.flashlight.modules.morse;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import pl.sybebex.flashlight.control.Logger;

class MorseHandler extends Handler {
    final MorseFragment fragment;

    MorseHandler(MorseFragment fragment) {
        super();
        this.fragment = fragment;
    }

    /**
     * Handler for updating textview text while MORSE mode is on
     * @param msg Letter info
     */
    @Override
    public void handleMessage(Message msg) {
        Logger.info(MorseFragment.TAG, "Message received");
        try {
            Bundle morseBundle = msg.getData();
            if (msg.what == 1) {
                final String letter = morseBundle.getString("letter");
                final String code = morseBundle.getString("code");

                Activity activity = fragment.getActivity();
                // When the fragment is detached, getActivity returns null and the view update is
                // dropped; for messages 2 and 3, isSending has already changed by then.
                if (activity != null) {
                    activity.runOnUiThread(new MorseTextRunnable(this, letter, code));
                }
            } else if(msg.what == 2) {
                MorseFragment.isSending = true;

                Activity activity = fragment.getActivity();
                if (activity != null) {
                    activity.runOnUiThread(new StopLabelRunnable(this));
                }
            } else if(msg.what == 3) {
                Logger.debug(MorseFragment.TAG, "Received stopped playing message");
                MorseFragment.isSending = false;

                Activity activity = fragment.getActivity();
                if (activity != null) {
                    activity.runOnUiThread(new SendLabelRunnable(this));
                }
            }


        }
        catch (NullPointerException npe) {
            npe.printStackTrace();
        }
    }

}
