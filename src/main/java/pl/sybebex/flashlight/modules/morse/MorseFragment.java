/*
 * Morse screen fragment that keeps the input text and checkbox states in static fields and gives
 * each view a listener object that feeds the mode FlashlightManager's setMorse. It gets playback
 * updates back through its MorseHandler. Each onResume resets the saved text to the default, looks
 * up the views, restores state and attaches listeners, and onPause stops the control
 * FlashlightManager that the resume created. The send button labels follow isSending, which
 * MorseHandler sets and restoreState reads.
 */
package pl.sybebex.flashlight.modules.morse;

import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

import pl.sybebex.flashlight.R;
import pl.sybebex.flashlight.control.FlashlightScreen;
import pl.sybebex.flashlight.mode.FlashlightManager;

public class MorseFragment extends Fragment {

    static final String TAG = MorseFragment.class.getSimpleName();

    /**
     * These are static, so their values are shared by all fragment instances and outlive each one.
     */
    public static String savedText = "";
    public static boolean savedBeepChecked = false, savedLightChecked = true;
    /**
     * Set and cleared only by MorseHandler, on messages 2 and 3; it picks the
     * button label and whether a send click stops playback.
     */
    static boolean isSending = false;

    public CheckBox lightCheckbox, beepCheckbox;
    public Button sendButton, sendButtonLandscape, detectButton;
    public TextView morseInput, codeText, letterText, codeTextLandscape, letterTextLandscape;
    /**
     * Holds every character AlphabetFilter accepts, space included; it is searched with indexOf,
     * so the order of characters does not matter.
     */
    public final String alphabet = "abcdefghijklmnopqrstuvwxyz ABCDEFGHIJKLMNOPQRSTUVWXYZ" +
            "0123456789,.?;:'!@-_=+()éąęćłżźńóś";

    /**
     * Separate from the mode FlashlightManager reached through getInstance; a new one is made in
     * each initViews call and stopped in onPause.
     */
    public pl.sybebex.flashlight.control.FlashlightManager hardware;
    private static ScheduledExecutorService morseExecutor = Executors.newSingleThreadScheduledExecutor();

    /**
     * Passed to every setMorse call, so messages sent to it reach MorseHandler bound to this
     * fragment.
     */
    Handler handler = new MorseHandler(this);

    View.OnClickListener lightClickListener = new LightClickListener(this);

    View.OnClickListener beepClickListener = new BeepClickListener(this);

    InputFilter inputFilter = new AlphabetFilter(this);

    /**
     * Each fragment instance has a single watcher object, so attachListeners can remove it before
     * adding it and repeated resumes leave only one registration.
     */
    TextWatcher textWatcher = new MorseTextWatcher(this);

    View.OnClickListener sendClickListener = new SendButtonListener(this);

    View.OnClickListener detectClickListener = new ModeClickListener(this);

    public MorseFragment() {

    }

    /**
     * Saves state, then starts playback of the current text. Among the setMorse calls in this
     * package, the first of the three trailing flags is true only on this path.
     */
    public void startSending(View view) {
        saveState();

        FlashlightManager.getInstance(getActivity().getApplicationContext()).setMorse(lightCheckbox.isChecked(), beepCheckbox.isChecked(), this.handler, morseInput.getText().toString(), true, false, false);
    }

    /**
     * Applies FlashlightScreen's tint colour and mode to the on and off sound drawables, in both
     * normal and xlarge sizes.
     */
    public void tintSoundIcons() {

        getActivity().getResources().getDrawable( R.drawable.chbox_sound_off).setColorFilter(FlashlightScreen.tintColor, FlashlightScreen.tintMode);
        getActivity().getResources().getDrawable( R.drawable.chbox_sound_off_xlarge).setColorFilter(FlashlightScreen.tintColor, FlashlightScreen.tintMode);
        getActivity().getResources().getDrawable( R.drawable.chbx_sound_on ).setColorFilter(FlashlightScreen.tintColor, FlashlightScreen.tintMode);
        getActivity().getResources().getDrawable( R.drawable.chbx_sound_on_xlarge ).setColorFilter(FlashlightScreen.tintColor, FlashlightScreen.tintMode);

    }

    public void tintFlashlightIcons() {

        getActivity().getResources().getDrawable( R.drawable.chbox_flashlight_off).setColorFilter(FlashlightScreen.tintColor, FlashlightScreen.tintMode);
        getActivity().getResources().getDrawable( R.drawable.chbox_flashlight_off_xlarge).setColorFilter(FlashlightScreen.tintColor, FlashlightScreen.tintMode);
        getActivity().getResources().getDrawable( R.drawable.chbox_flashlight_on ).setColorFilter(FlashlightScreen.tintColor, FlashlightScreen.tintMode);
        getActivity().getResources().getDrawable( R.drawable.chbox_flashlight_on_xlarge ).setColorFilter(FlashlightScreen.tintColor, FlashlightScreen.tintMode);

    }

    /**
     * Requires initViews to have run, since every view used here is null until it is looked up.
     */
    public void attachListeners() {
        lightCheckbox.setOnClickListener(lightClickListener);

        beepCheckbox.setOnClickListener(beepClickListener);

        morseInput.removeTextChangedListener(textWatcher);
        morseInput.addTextChangedListener(textWatcher);

        // Replaces any filters already on the input, leaving AlphabetFilter as the only one.
        morseInput.setFilters(new InputFilter[] { inputFilter });
    }

    /**
     * Called before each send, so the sent text and checkbox states are what a later configuration
     * change restores.
     */
    public void saveState() {
        savedText = morseInput.getText().toString();
        savedBeepChecked = beepCheckbox.isChecked();
        savedLightChecked = lightCheckbox.isChecked();
    }

    /**
     * Label rule: show stop when isSending and FlashlightScreen.supportsExtras are both true, and
     * show send when not sending. While sending without extras, the labels are left unchanged.
     */
    public void restoreState() {
        morseInput.setText(savedText);
        beepCheckbox.setChecked(savedBeepChecked);
        lightCheckbox.setChecked(savedLightChecked);

        if(isSending) {
            if (FlashlightScreen.supportsExtras) {
                if(sendButton != null) {
                    sendButton.setText(getString(R.string.morse_stop));
                }
                if(sendButtonLandscape != null) {
                    sendButtonLandscape.setText(getString(R.string.morse_stop));
                }
            }
        } else {
            if(sendButton != null) {
                sendButton.setText(getString(R.string.morse_send));
            }
            if(sendButtonLandscape != null) {
                sendButtonLandscape.setText(getString(R.string.morse_send));
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        restoreState();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Each resume binds a new FlashlightManager in initViews; this one is released.
        hardware.stop();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_morse, container, false);
    }

    /**
     * Views are looked up in the activity hierarchy, not in the view inflated by onCreateView, so
     * these ids must exist there by onResume. A new control.FlashlightManager is created and started
     * on every call.
     */
    public void initViews() {

        hardware = new pl.sybebex.flashlight.control.FlashlightManager(getActivity().getApplicationContext());
        hardware.start();

        detectButton = (Button) getActivity().findViewById(R.id.detectMorseButton);
        detectButton.setOnClickListener(detectClickListener);

        sendButton = (Button) getActivity().findViewById(R.id.morse_Button);
        sendButton.setOnClickListener(sendClickListener);

        sendButtonLandscape = (Button) getActivity().findViewById(R.id.morse_Button_landscape);
        sendButtonLandscape.setOnClickListener(sendClickListener);

        morseInput = (TextView) getActivity().findViewById(R.id.morseText);
        codeText = (TextView) getActivity().findViewById(R.id.morseCodeText);
        letterText = (TextView) getActivity().findViewById(R.id.morseLetterText);
        lightCheckbox = (CheckBox) getActivity().findViewById(R.id.morseLightCheckbox);
        beepCheckbox = (CheckBox) getActivity().findViewById(R.id.morseBeepCheckbox);

        tintSoundIcons();
        tintFlashlightIcons();

        beepCheckbox.requestLayout();
        lightCheckbox.requestLayout();

        // Uses INVISIBLE rather than GONE, so the hidden light checkbox still keeps its space in
        // the layout.
        if(!hardware.hasFlash()) {
            lightCheckbox.setVisibility(View.INVISIBLE);
        }

    }

    @Override
    public void onResume() {
        // Set before restoreState runs, so each resume shows the default text instead of what was
        // typed before pausing, while the checkbox states come from the static fields.
        savedText = getResources().getString(R.string.morse_default_text);

        // initViews must look the views up before restoreState and attachListeners use them.
        initViews();
        restoreState();
        attachListeners();

        super.onResume();
    }
}
