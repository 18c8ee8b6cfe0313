/*
 * Turns the screen into a coloured light. onResume forces full brightness, looks up the views,
 * fills a 100x100 bitmap with currentColor and attaches the touch and click listeners. Touch
 * listeners repaint that shared bitmap directly. Each showControls call makes the hue strip and
 * buttons visible and schedules HideControlsTask four seconds later on a static executor,
 * replacing any hide that is still pending. HideControlsTask then hides them on the UI thread.
 */
package pl.sybebex.flashlight.modules.screenlight;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import pl.sybebex.flashlight.R;

public class ScreenlightFragment extends Fragment {

    /**
     * Static, so every instance of this fragment shares it; resetExecutor replaces it on each
     * showControls.
     */
    private static ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor();
    /**
     * Delay before LongPressTask runs.
     */
    public static int longPressDelayMs = 6000;
    ImageView screenImage;
    ImageView hueImage;
    Bitmap bitmap;
    Paint paint;
    Button toggleButton;
    Button exitButton;
    /**
     * Read only in onResume; the touch listeners repaint the bitmap without updating it, so a
     * resume repaints this colour.
     */
    int currentColor = Color.WHITE;
    View.OnClickListener toggleListener = new ScreenlightToggleListener(this);
    View.OnClickListener exitListener = new ScreenlightExitListener(this);
    View.OnClickListener noopListener =  new ScreenlightNoopListener(this);
    /**
     * Queues and removes longPressTask for BackgroundTouchListener.
     */
    final Handler handler = new Handler();
    Runnable longPressTask = new LongPressTask(this);
    View.OnTouchListener backgroundTouchListener = new BackgroundTouchListener(this);
    View.OnTouchListener hueTouchListener = new HueTouchListener(this);
    View.OnTouchListener resetTouchListener = new ResetTouchListener(this);


    /**
     * Both branches play the same animation; only the brightness override differs. The hue strip
     * is left visible until the hide task runs.
     */
    public void toggleBrightness(View view) {
        if (isFullBrightness()) {
            setFullBrightness(false);
            toggleButton.startAnimation(AnimationUtils.loadAnimation(getActivity(),
                    R.anim.grow_and_dissapear));
        } else {
            setFullBrightness(true);
            toggleButton.startAnimation(AnimationUtils.loadAnimation(getActivity(),
                    R.anim.grow_and_dissapear));
        }

        toggleButton.setVisibility(View.INVISIBLE);
        exitButton.setVisibility(View.INVISIBLE);
    }

    public void onExitClicked(View view) {
        getActivity().onBackPressed();
    }

    /**
     * Edits a copy of the window attributes, and the change applies only once setAttributes writes
     * them back.
     */
    public void setFullBrightness(boolean isFullBrightness) {
        WindowManager.LayoutParams layout = getActivity().getWindow().getAttributes();
        if (isFullBrightness) {
            layout.screenBrightness = WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_FULL;
        } else {
            layout.screenBrightness = WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE;
        }

        getActivity().getWindow().setAttributes(layout);
    }

    /**
     * Only a negative value counts as the system default, which matches the FULL and NONE overrides
     * written by setFullBrightness.
     */
    public boolean isFullBrightness() {
        float brightness = getActivity().getWindow().getAttributes().screenBrightness;
        return !(brightness < 0.0f);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {

        return inflater.inflate(R.layout.fragment_screenlight, container, false);
    }

    @Override
    public void onResume() {
        setFullBrightness(true);

        // Views are looked up through the activity rather than getView(), so the inflated layout
        // must already be attached to the activity's view tree.
        toggleButton = ((Button) getActivity().findViewById(R.id.button_screenlight_fragment));
        toggleButton.setOnClickListener(toggleListener);

        exitButton = ((Button) getActivity().findViewById(R.id.button_exit_screenlight_fragment));
        exitButton.setOnClickListener(exitListener);

        // A new bitmap is made on every resume and shared by all the listeners that repaint the
        // screen.
        bitmap = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        screenImage = (ImageView) getActivity().findViewById(R.id.imageScreenlightFragment);
        bitmap.eraseColor(currentColor);
        screenImage.setImageBitmap(bitmap);
        screenImage.setOnTouchListener(backgroundTouchListener);
        hueImage = (ImageView) getActivity().findViewById(R.id.hue_image_view);
        hueImage.setOnTouchListener(hueTouchListener);
        paint = new Paint();

        // Shows the controls and starts the first four-second hide timer.
        showControls();
        super.onResume();
    }

    /**
     * Touching again within four seconds cancels the pending hide, so the controls stay visible
     * until four seconds after the last touch.
     */
    public void showControls() {
        hueImage.setVisibility(View.VISIBLE);
        toggleButton.setVisibility(View.VISIBLE);
        exitButton.setVisibility(View.VISIBLE);

        resetExecutor();
        Runnable hideControlsTask = new HideControlsTask(this);
        executor.schedule(hideControlsTask, 4000L, TimeUnit.MILLISECONDS);

    }

    /**
     * shutdownNow discards the queued hide task; a new executor is needed because a shut-down one
     * rejects schedule calls.
     */
    private void resetExecutor() {
        if (executor != null){
            executor.shutdownNow();
            executor = Executors.newSingleThreadScheduledExecutor();
        }
    }
}
