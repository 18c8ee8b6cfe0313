/*
 * Static helpers that read and write the app's default SharedPreferences, plus a lookup of a
 * suffix for the current locale. Each setter opens an editor, puts one value and commits it
 * synchronously, so a read right after sees the new value.
 */
package pl.sybebex.flashlight.control;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.HashMap;
import java.util.Locale;

public class PreferenceHelper {
	
	
	private static SharedPreferences getPreferences(Context context) {
		return PreferenceManager.getDefaultSharedPreferences(context);
	}
	
	/**
	 * A missing key reads as false; unlike the other getters, the caller cannot supply a default.
	 */
	public static boolean getBoolean(Context context, String key) {
		return getPreferences(context).getBoolean(key, false);
	}
	
	public static String getString(Context context, String key, String defaultValue) {
		return getPreferences(context).getString(key, defaultValue);
	}
	
	public static int getInt(Context context, String key, int defaultValue) {
		return getPreferences(context).getInt(key, defaultValue);
	}
	
	public static void setBoolean(Context context, String key, boolean value) {
		SharedPreferences.Editor prefsEditor = getPreferences(context).edit();
		
		prefsEditor.putBoolean(key, value);
		
		// commit writes to storage before it returns, which blocks the calling thread.
		prefsEditor.commit();
	}
	public static void setString(Context context, String key, String value) {
		SharedPreferences.Editor prefsEditor = getPreferences(context).edit();
		
		prefsEditor.putString(key, value);
		
		prefsEditor.commit();
	}
	
	public static void setInt(Context context, String key, int value) {
		SharedPreferences.Editor prefsEditor = getPreferences(context).edit();
		
		prefsEditor.putInt(key, value);
		
		prefsEditor.commit();
	}

	

	// =======================
	// Get language suffix for the current locale
	// =======================
	
	private final static HashMap languageSuffixes = new LanguageSuffixMap(); 
	
	/**
	 * Looks up the default locale's language code in the suffix map. For example, a Polish locale
	 * gives "_pl", while any unmapped language, such as English, gives an empty string.
	 */
	public static String getLocaleSuffix() {
		String languageSuffix = "";
		
		// The null check keeps the empty default for unmapped languages; the lookup is repeated
		// against the same locale.
		if(languageSuffixes.get(Locale.getDefault().getLanguage()) != null) 
			languageSuffix = (String) languageSuffixes.get(Locale.getDefault().getLanguage());
		
		return languageSuffix;
	}
	
}
