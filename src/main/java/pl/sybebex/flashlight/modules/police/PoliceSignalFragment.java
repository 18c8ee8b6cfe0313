/*
 * Shows a red and blue blinking police light with a looping siren. onResume raises the window to
 * full brightness, fills a 100x100 bitmap with blue, wires the exit button, posts the first blink
 * and starts the siren. BlinkTask calls toggleColor and reposts itself on imageView, so the colour
 * keeps alternating every blinkDelay milliseconds until onPause removes it. onPause also stops and
 * releases the siren player. PoliceExitListener closes the activity and clears the controller's
 * police flag.
 */
package pl.sybebex.flashlight.modules.police;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;

import pl.sybebex.flashlight.R;
import pl.sybebex.flashlight.control.Logger;

public class PoliceSignalFragment extends Fragment {

    Bitmap bitmap;
    ImageView imageView;
    Paint paint;

    Button exitButton;
    /**
     * Only the initial fill; toggleColor picks its colours from colorPhase, not from this field.
     */
    int color = Color.BLUE;
    /**
     * 0 means the next toggle paints red, 1 means blue; e.g. blue at start, red at 500 ms, blue
     * again at 1000 ms.
     */
    int colorPhase = 0;
    /**
     * Read again on every repost by BlinkTask, so a change takes effect from the next cycle.
     */
    int blinkDelay = 500;
    MediaPlayer sirenPlayer;
    View.OnClickListener exitListener = new PoliceExitListener(this);
    Runnable blinker = new BlinkTask(this);

    /**
     * Posts only the first blink; BlinkTask posts every later one, so each extra call starts
     * another alternating chain.
     */
    public void scheduleBlink() {
        imageView.postDelayed(blinker, blinkDelay);
    }

    public void toggleColor() {
        // A phase other than 0 or 1 leaves the bitmap and the phase unchanged, though the bitmap
        // is still set again below.
        switch (colorPhase) {
            case 0:
                bitmap.eraseColor(Color.RED);
                colorPhase = 1;
                break;
            case 1:
                bitmap.eraseColor(Color.BLUE);
                colorPhase = 0;
                break;
        }
        // The same bitmap object is set again after eraseColor so the image view shows the new
        // pixels.
        imageView.setImageBitmap(bitmap);
        Logger.verbose("Current color", Integer.toString(colorPhase));
    }

    public void setFullBrightness(boolean isFullBrightness) {
        WindowManager.LayoutParams layout = getActivity().getWindow().getAttributes();
        if (isFullBrightness) {
            layout.screenBrightness = WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_FULL;
        } else {
            layout.screenBrightness = WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE;
        }

        getActivity().getWindow().setAttributes(layout);
    }

    public void startSiren() {
        // A new player is created on every resume because onPause releases the previous one.
        sirenPlayer = MediaPlayer.create(getActivity(), R.raw.police_siren);
        sirenPlayer.start();
        sirenPlayer.setLooping(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_police_signal, container, false);
    }

    @Override
    public void onDestroy() {
        sirenPlayer.release();
        super.onDestroy();
    }

    @Override
    public void onPause() {
        // Ends the self-reposting blink chain; without this it would keep running while paused.
        imageView.removeCallbacks(blinker);
        sirenPlayer.stop();
        sirenPlayer.release();
        super.onPause();
    }

    @Override
    public void onResume() {
        setFullBrightness(true);
        bitmap = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);


        // Views come from getView(), so this needs the layout returned by onCreateView; imageView
        // must be set before scheduleBlink posts on it.
        imageView = ((ImageView) getView().findViewById(R.id.imagePoliceFragment));
        exitButton = ((Button) getView().findViewById(R.id.button_policesignal_fragment));
        exitButton.setOnClickListener(exitListener);
        bitmap.eraseColor(color);

        imageView.setImageBitmap(bitmap);

        paint = new Paint();
        scheduleBlink();
        startSiren();
        super.onResume();
    }
}
