/*
 * Maps three language codes to suffix strings for PreferenceHelper.getLocaleSuffix.
 */
package pl.sybebex.flashlight.control;

import java.util.HashMap;

class LanguageSuffixMap extends HashMap {
	LanguageSuffixMap() {
		put("pl", "_pl");
		put("ko", "_ko");
		put("ja", "_ja");
	}

}
