package pl.sybebex.flashlight;

import android.preference.Preference;

/**
 * Handler for a skin picker
 */
class ArmySkinListener implements Preference.OnPreferenceClickListener { public boolean onPreferenceClick(Preference preference) { activity.armyPref.setChecked(true); activity.steelPref.setChecked(false); activity.candyPref.setChecked(false); activity.kidsPref.setChecked(false); activity.transparentPref.setChecked(false); activity.disco1Pref.setChecked(false); activity.disco2Pref.setChecked(false); activity.disco3Pref.setChecked(false); activity.finishWithResult("army"); return true; } final SkinsActivity activity; ArmySkinListener(SkinsActivity activity) { this.activity = activity; } }
