/*
 * A TextWatcher whose only work is in afterTextChanged: after each edit it stores the whole text
 * as a String in the static MorseFragment.savedText, which every fragment instance shares.
 */
package pl.sybebex.flashlight.modules.morse;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Keeps MorseFragment.savedText equal to the typed message.
 */
class MorseTextWatcher implements TextWatcher {

    final MorseFragment fragment;

    MorseTextWatcher(MorseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        MorseFragment.savedText = s.toString();
    }
}
