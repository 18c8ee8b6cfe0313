/*
 * Lists one checkbox preference per skin, loaded from R.xml.preferences, and gives each its own
 * click listener. finishWithResult returns the chosen theme name under the "result" extra with
 * RESULT_OK. MainActivity receives that result for request 666 and passes the name to applyTheme.
 * The activity registers itself as a shared-preference change listener, but its callback body is
 * empty.
 */
package pl.sybebex.flashlight;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceScreen;

public final class SkinsActivity extends PreferenceActivity implements
		SharedPreferences.OnSharedPreferenceChangeListener {

	CheckBoxPreference steelPref;
	CheckBoxPreference armyPref;
	CheckBoxPreference candyPref;
	CheckBoxPreference kidsPref;
	CheckBoxPreference transparentPref;
	CheckBoxPreference disco1Pref;
	CheckBoxPreference disco2Pref;
	CheckBoxPreference disco3Pref;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The preferences must be inflated before findPreference, which otherwise returns null for
		// every key.
		addPreferencesFromResource(R.xml.preferences);

		PreferenceScreen preferenceScreen = this.getPreferenceScreen();

		SharedPreferences preferences = preferenceScreen
				.getSharedPreferences();
		preferences.registerOnSharedPreferenceChangeListener(this);

		// Each key must exist in the preferences XML as a CheckBoxPreference. A missing key leaves
		// the field null, and bindPreferenceClicks then throws.
		steelPref = (CheckBoxPreference) preferenceScreen
				.findPreference("skins_steel");

		armyPref = (CheckBoxPreference) preferenceScreen
				.findPreference("skins_army");

		candyPref = (CheckBoxPreference) preferenceScreen
				.findPreference("skins_candy");

		kidsPref = (CheckBoxPreference) preferenceScreen
				.findPreference("skins_kids");
		transparentPref = (CheckBoxPreference) preferenceScreen
				.findPreference("skins_transparent");

		disco1Pref = (CheckBoxPreference) preferenceScreen
				.findPreference("skins_disco1");

		disco2Pref = (CheckBoxPreference) preferenceScreen
				.findPreference("skins_disco2");

		disco3Pref = (CheckBoxPreference) preferenceScreen
				.findPreference("skins_disco3");

		// Runs only after every field has been looked up, since it calls a method on each of them.
		bindPreferenceClicks();

	}

	public void bindPreferenceClicks() {

		steelPref.setOnPreferenceClickListener(new SteelSkinListener(this));

		armyPref.setOnPreferenceClickListener(new ArmySkinListener(this));

		candyPref.setOnPreferenceClickListener(new CandySkinListener(this));

		kidsPref.setOnPreferenceClickListener(new KidsSkinListener(this));
		transparentPref
				.setOnPreferenceClickListener(new TransparentSkinListener(this));

		disco1Pref.setOnPreferenceClickListener(new Disco1SkinListener(this));
		disco2Pref.setOnPreferenceClickListener(new Disco2SkinListener(this));
		disco3Pref.setOnPreferenceClickListener(new Disco3SkinListener(this));

	}

	/**
	 * The name returned here should be one that MainActivity.applyStoredTheme recognises. Any
	 * other name ends up as Theme_Normal.
	 */
	public void finishWithResult(String theme) {
		Intent resultIntent = new Intent();
		resultIntent.putExtra("result", theme);
		setResult(Activity.RESULT_OK, resultIntent);
		this.finish();
	}

	/**
	 * Changes to shared preferences are received here but ignored. Skins take effect only through
	 * the click listeners and finishWithResult.
	 */
	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences,
			String key) {

	}
}
