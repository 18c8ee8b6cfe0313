/*
 * Rejects any inserted text in the Morse input that holds a character outside the fragment's
 * alphabet, and shows a long toast instead.
 */
package pl.sybebex.flashlight.modules.morse;

import android.text.InputFilter;
import android.text.Spanned;
import android.widget.Toast;

import pl.sybebex.flashlight.R;
import pl.sybebex.flashlight.control.Logger;

class AlphabetFilter implements InputFilter {

    final MorseFragment fragment;

    AlphabetFilter(MorseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        for (int i = start; i < end; i++) {
            // One unsupported character discards the whole inserted range, so pasting "ab#"
            // inserts nothing at all.
            if (fragment.alphabet.indexOf(source.charAt(i)) == -1) {
                Toast.makeText(fragment.getActivity().getApplicationContext(), R.string.morse_incorrect_alphabet, Toast.LENGTH_LONG).show();
                return "";
            }
            Logger.verbose("derp", "correct");
        }

        // Null tells the framework to keep the source text as it is.
        return null;
    }

}
