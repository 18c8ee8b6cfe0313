package pl.sybebex.flashlight;

import android.preference.Preference;

/**
 * Handler for a skin picker
 */
class Disco3SkinListener implements Preference.OnPreferenceClickListener { public boolean onPreferenceClick(Preference preference) { activity.transparentPref.setChecked(false); activity.kidsPref.setChecked(false); activity.steelPref.setChecked(false); activity.armyPref.setChecked(false); activity.candyPref.setChecked(false); activity.disco1Pref.setChecked(false); activity.disco2Pref.setChecked(false); activity.disco3Pref.setChecked(true); activity.finishWithResult("disco3"); return true; } final SkinsActivity activity; Disco3SkinListener(SkinsActivity activity) { this.activity = activity; } }
