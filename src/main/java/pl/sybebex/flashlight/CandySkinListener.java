package pl.sybebex.flashlight;

import android.preference.Preference;

/**
 * Handler for a skin picker
 */
class CandySkinListener implements Preference.OnPreferenceClickListener { public boolean onPreferenceClick(Preference preference) { activity.candyPref.setChecked(true); activity.steelPref.setChecked(false); activity.armyPref.setChecked(false); activity.kidsPref.setChecked(false); activity.transparentPref.setChecked(false); activity.disco1Pref.setChecked(false); activity.disco2Pref.setChecked(false); activity.disco3Pref.setChecked(false); activity.finishWithResult("candy"); return true; } final SkinsActivity activity; CandySkinListener(SkinsActivity activity) { this.activity = activity; } }
