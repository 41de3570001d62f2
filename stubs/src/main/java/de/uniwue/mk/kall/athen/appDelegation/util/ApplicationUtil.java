/*
 * Stand-in of the host editor: the host's stored preferences, kept with java.util.prefs.
 */
package de.uniwue.mk.kall.athen.appDelegation.util;

import java.util.Map;
import java.util.prefs.Preferences;

public class ApplicationUtil {

	private static Preferences node() {
		return Preferences.userNodeForPackage(ApplicationUtil.class);
	}

	public static String getFromPreferences(String key, String defaultValue) {
		return node().get(key, defaultValue);
	}

	/** Keeps the values that a settings dialog hands back, for its next opening. */
	public static void storePreferences(Map<String, String> preferences) {
		preferences.forEach(node()::put);
	}
}
