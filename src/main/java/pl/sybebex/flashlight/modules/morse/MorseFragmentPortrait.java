/*
 * Portrait variant of MorseFragment: it inflates the portrait layout and, in initViews, starts a
 * control.FlashlightManager and binds the Morse sending screen's buttons, input, letter and code
 * texts and checkboxes by id from the activity. Only the portrait send button gets
 * sendClickListener, and the landscape ids are still looked up.
 */
package pl.sybebex.flashlight.modules.morse;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import pl.sybebex.flashlight.R;
import pl.sybebex.flashlight.control.FlashlightManager;

public class MorseFragmentPortrait extends MorseFragment {
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_morse, container, false);
	}

	@Override
	public void initViews() {
		// Every initViews call creates and starts a new control.FlashlightManager.
		hardware = new FlashlightManager(getActivity().getApplicationContext());
		hardware.start();

		detectButton = (Button) getActivity().findViewById(R.id.detectMorseButton);
		detectButton.setOnClickListener(detectClickListener);

		sendButton = (Button) getActivity().findViewById(R.id.morse_Button);
		sendButton.setOnClickListener(sendClickListener);

		// findViewById returns null for any id absent from the current view hierarchy, so
		// landscape-only fields may stay null here.
		sendButtonLandscape = (Button) getActivity().findViewById(R.id.morse_Button_landscape);

		morseInput = (TextView) getActivity().findViewById(R.id.morseText);

		codeText = (TextView) getActivity().findViewById(R.id.morseCodeText);
		letterText = (TextView) getActivity().findViewById(R.id.morseLetterText);

		codeTextLandscape = (TextView) getActivity().findViewById(R.id.morseCodeText_landscape);
		letterTextLandscape = (TextView) getActivity().findViewById(R.id.morseLetterText_landscape);

		lightCheckbox = (CheckBox) getActivity().findViewById(R.id.morseLightCheckbox);
		beepCheckbox = (CheckBox) getActivity().findViewById(R.id.morseBeepCheckbox);

		// INVISIBLE hides the light option on devices without a flash but keeps its space in the
		// layout.
		if (!hardware.hasFlash()) {
			lightCheckbox.setVisibility(View.INVISIBLE);
		}

	}
}
