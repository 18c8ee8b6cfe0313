package pl.sybebex.flashlight;

import android.preference.Preference;

/**
 * Handler for a skin picker
 */
class SteelSkinListener implements Preference.OnPreferenceClickListener { public boolean onPreferenceClick(Preference preference) { activity.steelPref.setChecked(true); activity.armyPref.setChecked(false); activity.candyPref.setChecked(false); activity.kidsPref.setChecked(false); activity.transparentPref.setChecked(false); activity.disco1Pref.setChecked(false); activity.disco2Pref.setChecked(false); activity.disco3Pref.setChecked(false); activity.finishWithResult("steel"); return true; } final SkinsActivity activity; SteelSkinListener(SkinsActivity activity) { this.activity = activity; } }
