package pl.sybebex.flashlight;

import android.preference.Preference;

/**
 * Handler for a skin picker
 */
class KidsSkinListener implements Preference.OnPreferenceClickListener { public boolean onPreferenceClick(Preference preference) { activity.kidsPref.setChecked(true); activity.steelPref.setChecked(false); activity.armyPref.setChecked(false); activity.candyPref.setChecked(false); activity.transparentPref.setChecked(false); activity.disco1Pref.setChecked(false); activity.disco2Pref.setChecked(false); activity.disco3Pref.setChecked(false); activity.finishWithResult("kids"); return true; } final SkinsActivity activity; KidsSkinListener(SkinsActivity activity) { this.activity = activity; } }
