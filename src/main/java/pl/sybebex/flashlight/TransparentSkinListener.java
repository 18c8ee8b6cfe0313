package pl.sybebex.flashlight;

import android.preference.Preference;

/**
 * Handler for a skin picker
 */
class TransparentSkinListener implements Preference.OnPreferenceClickListener { public boolean onPreferenceClick(Preference preference) { activity.transparentPref.setChecked(true); activity.kidsPref.setChecked(false); activity.steelPref.setChecked(false); activity.armyPref.setChecked(false); activity.candyPref.setChecked(false); activity.disco1Pref.setChecked(false); activity.disco2Pref.setChecked(false); activity.disco3Pref.setChecked(false); activity.finishWithResult("transparent"); return true; } final SkinsActivity activity; TransparentSkinListener( SkinsActivity activity) { this.activity = activity; } }
