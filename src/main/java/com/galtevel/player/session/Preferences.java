/*
 * Static helpers over one private SharedPreferences file named "default", fetched from the
 * application context on every call. Writes use apply, so they return before the data reaches
 * disk.
 */
package com.galtevel.player.session;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.galtevel.player.app.AppContext;

public class Preferences {
	/**
	 * Both a missing key and a NullPointerException, such as when the context is not yet set,
	 * yield an empty string.
	 */
	public static String getString2(String key) {
		try {
			return getPrefs().getString(key, "");
		} catch (NullPointerException e) {
			LogUtil.logError(e,"");
			return "";
		}
	}
	
	/**
	 * An empty stored value counts as absent, so the default is returned in that case too.
	 */
	public static String getStringOrDefault(String key, String value) {
		String retValue = getString2(key);
		return TextUtils.isEmpty(retValue) ? value : retValue;
	}

	public static void clear2() {
		getPrefs().edit().clear().apply();
	}

	/**
	 * Unlike the string helpers, this and putInt2 and clear2 catch nothing, so a missing context
	 * throws to the caller.
	 */
	public static int getInt2(String key, int defVal) {
		return getPrefs().getInt(key, defVal);
	}

	public static void putLong2(String key, long value) {
		try {
			getPrefs().edit().putLong(key, value).apply();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	private static SharedPreferences getPrefs() {
		return AppContext.context.getSharedPreferences("default", Context.MODE_PRIVATE);
	}

	public static void putInt2(String key, int val) {
		getPrefs().edit().putInt(key, val).apply();
	}

	public static void putString2(String key, String value) {
		try {
			getPrefs().edit().putString(key, value).apply();
		} catch (NullPointerException e) {
			LogUtil.logError(e,"");
		}
	}
}
