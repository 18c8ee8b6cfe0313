package pl.sybebex.flashlight;

import android.preference.Preference;

/**
 * Handler for a skin picker
 */
class Disco2SkinListener implements Preference.OnPreferenceClickListener { public boolean onPreferenceClick(Preference preference) { activity.transparentPref.setChecked(false); activity.kidsPref.setChecked(false); activity.steelPref.setChecked(false); activity.armyPref.setChecked(false); activity.candyPref.setChecked(false); activity.disco1Pref.setChecked(false); activity.disco2Pref.setChecked(true); activity.disco3Pref.setChecked(false); activity.finishWithResult("disco2"); return true; } final SkinsActivity activity; Disco2SkinListener(SkinsActivity activity) { this.activity = activity; } }
