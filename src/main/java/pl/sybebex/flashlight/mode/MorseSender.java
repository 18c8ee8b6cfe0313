/*
 * Plays morseText as Morse. playMorse first builds codedText, where each non-space character is
 * followed by its code and a space, and each space becomes '_'. With a flash present, it walks
 * codedText and schedules LetterMessenger, ToneRunnable, LightOffRunnable and ResetRunnable tasks
 * on a static single-thread scheduler, ending with an empty letter that triggers the stop message.
 * Without one, it starts MorseFlashingScreenActivity with the coded text. The scheduler is shared
 * by every MorseSender, so cancelPending in one drops the pending tasks of all. Handlers get what
 * 1 for a letter, 2 for start and 3 for stop.
 */
package pl.sybebex.flashlight.mode;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import pl.sybebex.flashlight.modules.morse.MorseFlashingScreenActivity;

public class MorseSender extends Worker {
    private static final String TAG = MorseSender.class.getSimpleName();
    private static ScheduledExecutorService scheduler = Executors.newSingleThreadScheduledExecutor();

    Handler handler;
    private String morseText;
    private boolean soundOn;
    private boolean flashEnabled;

    public MorseSender(Context mContext, boolean flash, boolean sound, Handler mHandler, String text
    ) {
        super(mContext);
        setFlashEnabled(flash);
        setSoundOn(sound);
        handler = mHandler;
        morseText = text;

    }

    @Override
    public void prepare() {
        // NOP
    }

    @Override
    public boolean stop() {
        cancelPending();
        // The empty letter runs at once and sends a stop plus an empty letter message, so the
        // handler also gets the direct stop below, a second what 3.
        scheduleLetter(0, "");
        sendStopMessage();
        return true;
    }

    @Override
    public boolean start() {
        playMorse();
        return true;
    }

    @Override
    public void release() {
        cancelPending();
        scheduleLetter(0, "");
        sendStopMessage();
    }

    private void cancelPending() {
        // shutdownNow discards queued tasks and interrupts a running one; a shut-down executor
        // rejects new tasks, so it is replaced before anything is scheduled again.
        scheduler.shutdownNow();
        // Runs between shutdown and replacement so a symbol whose off task was dropped does not
        // stay lit.
        turnFlashlight(false);
        scheduler = Executors.newSingleThreadScheduledExecutor();
    }

    public void playMorse() {
        int time = 0;
        String codedText = "";
        cancelPending();
        sendStartMessage();
        // klei kod morse'a z textowej reprezentacji
        CharSequence text = morseText;
        // "Hi a" becomes "H.... i.. _a.- "; a character toMorse does not know, such as '#',
        // becomes "# ".
        for (int i = 0; i < text.length(); i++) {
            String letter = String.valueOf(text.charAt(i));
            if (letter.equals(" ")) {
                codedText += "_";
            } else {
                codedText += letter;
                codedText += toMorse(letter);
                codedText += " ";
            }
        }
        if (FlashlightManager.getInstance(context).hasFlash()) {
            // Timeline in ms. Each symbol starts 400 after the cursor. A dot advances the cursor
            // 800 and a dash 1600. A letter gap adds 1200 and a word gap 2800.
            // Where a letter may start, a character followed by its own code and a space is the
            // letter, even a '.', '-' or '_'; a word gap's '_' is not followed by its code.
            boolean letterNext = true;
            for (int j = 0; j < codedText.length(); j++) {
                char symbol = codedText.charAt(j);
                // For "ET" ("E. T- "): E is a letter at 0, its dot's tone fires at 400 and the
                // cursor moves to 800; the space moves it to 2000; T is a letter at 2000, its
                // dash's tone fires at 2400, and it ends at 3600; the last space makes it 4800,
                // where the end letter goes. An unknown '#' still counts as a letter, since an
                // empty code plus " " matches the following space.
                boolean letter = letterNext && codedText.startsWith(toMorse(String.valueOf(symbol)) + " ", j + 1);
                if (symbol == '-' && !letter) {
                    time = scheduleSymbol(true, time);
                } else if (symbol == '.' && !letter) {
                    time = scheduleSymbol(false, time);
                } else if (symbol == ' ') {
                    time += 4 * 300;
                    letterNext = true;
                } else if (symbol == '_' && !letter) {
                    time += 7 * 400;
                } else {
                    scheduleLetter(time, String.valueOf(symbol));
                    letterNext = false;
                }
            }
            // The empty letter marks the end and makes LetterMessenger send the stop message.
            scheduleLetter(time, "");
            // This runs right away at scheduling time, before any scheduled symbol.
            turnFlashlight(false);
        } else {
            Intent intent = new Intent(context, MorseFlashingScreenActivity.class);
            intent.putExtra("morseCode", codedText);
            intent.putExtra("isSoundOn", isSoundOn());
            // Needed when context is not an Activity, since the activity is started outside any
            // task.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    private void scheduleLetter(int time, String letter) {
        boolean stop;
        String code;
        // An empty letter is the end marker: isEnd is true and the code is empty.
        if (letter.equals("")) {
            stop = true;
            code = "";
        } else {
            stop = false;
            code = toMorse(letter);
        }
        LetterMessenger letterMessenger = new LetterMessenger(this, stop, letter, code);
        scheduler.schedule(letterMessenger, time, TimeUnit.MILLISECONDS);
    }

    private void sendStartMessage() {
        Message start = new Message();
        start.what = 2;
        // handler must be set here; unlike BpmDetector's senders, there is no null check.
        handler.sendMessage(start);
    }

    final void sendStopMessage() {
        Message stop = new Message();
        stop.what = 3;
        handler.sendMessage(stop);
    }

    private int scheduleSymbol(boolean isDash, int time) {
        // At the symbol start the off task runs before the tone task, since tasks due at the same
        // time run in submission order; dot: tone at t+400, reset at t+800, return t+800; dash:
        // tone at t+400, reset at t+1600, return t+1600.
        LightOffRunnable lightOffRunnable = new LightOffRunnable(this);

        scheduler.schedule(lightOffRunnable, time + 400, TimeUnit.MILLISECONDS);

        ToneRunnable toneRunnable = new ToneRunnable(this, isDash);

        scheduler.schedule(toneRunnable, time + 400, TimeUnit.MILLISECONDS);
        ResetRunnable resetRunnable = new ResetRunnable(this);
        if (isDash) {
            time += 3 * 400;
            scheduler.schedule(resetRunnable, time + 400, TimeUnit.MILLISECONDS);
        } else {
            scheduler.schedule(resetRunnable, time + 400 + 400, TimeUnit.MILLISECONDS);
            time += 400;
        }

        return time + 400;
    }

    /**
     * Every check runs, with no else, and at most one matches; any case of a listed character maps
     * to the same code, and unknown or multi-character input returns "". é and ę share "..-..".
     */
    public static String toMorse(String letter) {
        String alpha = "";
        if (letter.equalsIgnoreCase("a")) {
            alpha = ".-";
        }
        if (letter.equalsIgnoreCase("b")) {
            alpha = "-...";
        }
        if (letter.equalsIgnoreCase("c")) {
            alpha = "-.-.";
        }
        if (letter.equalsIgnoreCase("d")) {
            alpha = "-..";
        }
        if (letter.equalsIgnoreCase("e")) {
            alpha = ".";
        }
        if (letter.equalsIgnoreCase("f")) {
            alpha = "..-.";
        }
        if (letter.equalsIgnoreCase("g")) {
            alpha = "--.";
        }
        if (letter.equalsIgnoreCase("h")) {
            alpha = "....";
        }
        if (letter.equalsIgnoreCase("i")) {
            alpha = "..";
        }
        if (letter.equalsIgnoreCase("j")) {
            alpha = ".---";
        }
        if (letter.equalsIgnoreCase("k")) {
            alpha = "-.-";
        }
        if (letter.equalsIgnoreCase("l")) {
            alpha = ".-..";
        }
        if (letter.equalsIgnoreCase("m")) {
            alpha = "--";
        }
        if (letter.equalsIgnoreCase("n")) {
            alpha = "-.";
        }
        if (letter.equalsIgnoreCase("o")) {
            alpha = "---";
        }
        if (letter.equalsIgnoreCase("p")) {
            alpha = ".--.";
        }
        if (letter.equalsIgnoreCase("q")) {
            alpha = "--.-";
        }
        if (letter.equalsIgnoreCase("r")) {
            alpha = ".-.";
        }
        if (letter.equalsIgnoreCase("s")) {
            alpha = "...";
        }
        if (letter.equalsIgnoreCase("t")) {
            alpha = "-";
        }
        if (letter.equalsIgnoreCase("u")) {
            alpha = "..-";
        }
        if (letter.equalsIgnoreCase("v")) {
            alpha = "...-";
        }
        if (letter.equalsIgnoreCase("w")) {
            alpha = ".--";
        }
        if (letter.equalsIgnoreCase("x")) {
            alpha = "-..-";
        }
        if (letter.equalsIgnoreCase("y")) {
            alpha = "-.--";
        }
        if (letter.equalsIgnoreCase("z")) {
            alpha = "--..";
        }
        if (letter.equalsIgnoreCase("0")) {
            alpha = "-----";
        }
        if (letter.equalsIgnoreCase("1")) {
            alpha = ".----";
        }
        if (letter.equalsIgnoreCase("2")) {
            alpha = "..---";
        }
        if (letter.equalsIgnoreCase("3")) {
            alpha = "...--";
        }
        if (letter.equalsIgnoreCase("4")) {
            alpha = "....-";
        }
        if (letter.equalsIgnoreCase("5")) {
            alpha = ".....";
        }
        if (letter.equalsIgnoreCase("6")) {
            alpha = "-....";
        }
        if (letter.equalsIgnoreCase("7")) {
            alpha = "--...";
        }
        if (letter.equalsIgnoreCase("8")) {
            alpha = "---..";
        }
        if (letter.equalsIgnoreCase("9")) {
            alpha = "----.";
        }
        if (letter.equalsIgnoreCase(".")) {
            alpha = ".-.-.-";
        }
        if (letter.equalsIgnoreCase(",")) {
            alpha = "--..--";
        }
        if (letter.equalsIgnoreCase("?")) {
            alpha = "..--..";
        }
        if (letter.equalsIgnoreCase(":")) {
            alpha = "---...";
        }
        if (letter.equalsIgnoreCase("-")) {
            alpha = "-....-";
        }
        if (letter.equalsIgnoreCase("@")) {
            alpha = ".--.-.";
        }
        if (letter.equalsIgnoreCase("ą")) {
            alpha = ".-.-";
        }
        if (letter.equalsIgnoreCase("ć")) {
            alpha = "-.-..";
        }
        if (letter.equalsIgnoreCase("ę")) {
            alpha = "..-..";
        }
        if (letter.equalsIgnoreCase("é")) {
            alpha = "..-..";
        }
        if (letter.equalsIgnoreCase("ł")) {
            alpha = ".-..-";
        }
        if (letter.equalsIgnoreCase("ń")) {
            alpha = "--.--";
        }
        if (letter.equalsIgnoreCase("ó")) {
            alpha = "---.";
        }
        if (letter.equalsIgnoreCase("ś")) {
            alpha = "...-...";
        }
        if (letter.equalsIgnoreCase("ż")) {
            alpha = "--..-.";
        }
        if (letter.equalsIgnoreCase("ź")) {
            alpha = "--..-";
        }
        if (letter.equalsIgnoreCase("'")) {
            alpha = ".----.";
        }
        if (letter.equalsIgnoreCase("\"")) {
            alpha = ".-..-.";
        }
        if (letter.equalsIgnoreCase("_")) {
            alpha = "..--.-";
        }
        if (letter.equalsIgnoreCase(";")) {
            alpha = "-.-.-.";
        }
        if (letter.equalsIgnoreCase("!")) {
            alpha = "-.-.--";
        }
        if (letter.equalsIgnoreCase("+")) {
            alpha = ".-.-.";
        }
        if (letter.equalsIgnoreCase("/")) {
            alpha = "-..-.";
        }
        if (letter.equalsIgnoreCase("(")) {
            alpha = "-.--.";
        }
        if (letter.equalsIgnoreCase(")")) {
            alpha = "-.--.-";
        }
        if (letter.equalsIgnoreCase("=")) {
            alpha = "-...-";
        }
        return alpha;
    }

    @Override
    public void setUiHandler(Handler mHandler) {
        handler = mHandler;
    }

    @Override
    public void setResultHandler(Handler mHandler) {
        // NOP
    }

    /**
     * ToneRunnable reads this and isSoundOn when each symbol fires, so changes after playMorse
     * still reach pending symbols.
     */
    public boolean getFlashEnabled() {
        return flashEnabled;
    }

    public void setFlashEnabled(boolean flashEnabled) {
        this.flashEnabled = flashEnabled;
    }

    public boolean isSoundOn() {
        return soundOn;
    }

    public void setSoundOn(boolean soundOn) {
        this.soundOn = soundOn;
    }
}
