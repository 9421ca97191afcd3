/*
 * Reads and writes typed values in the app's default SharedPreferences through one static Context.
 * initPreferenceUtils must be called first: until then each getter returns the default it was
 * given, hasKey returns false and each setter does nothing. Writes use commit, so they reach
 * storage before returning, and the success result is ignored.
 */
package com.dataeye.ydaccount.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import org.json.JSONException;
import org.json.JSONObject;

public class PreferenceUtils {
	private static Context mContext = null;

	/**
	 * Context used for all default preference reads and writes
	 * @param context
	 */
	public static void initPreferenceUtils(Context context) {
		mContext = context;
	}

	public static String getPrefString(String key, String defaultValue) {
		if (mContext != null) {
			SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(mContext);
			// A value of another type already stored under this key makes SharedPreferences throw
			// ClassCastException.
			defaultValue = settings.getString(key, defaultValue);
		}
		return defaultValue;
	}

	/**
	 * Merges one entry into a JSON object kept as a string: it reads the object, or "{}" when
	 * absent, puts jsonValue under jsonKey and replaces any earlier entry with that key, then
	 * writes the whole object back. For example, stored {"a":{}} plus key "b" keeps both entries.
	 * A stored value that does not parse as a JSON object stays untouched, because the
	 * JSONException skips the write.
	 */
	public static void setPrefJsonNoWriteOver(String key, String jsonKey, JSONObject jsonValue) {
		if (jsonKey == null || mContext == null || jsonValue == null) {
			return;
		}
		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(mContext);
		String orgValue = settings.getString(key, "{}");
		try {
			JSONObject jsonObject = new JSONObject(orgValue);
			jsonObject.put(jsonKey, jsonValue);
			settings.edit().putString(key, jsonObject.toString()).commit();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public static void setPrefString(String key, String value) {
		if (mContext != null) {
			SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(mContext);
			settings.edit().putString(key, value).commit();
		}
	}

	public static boolean getPrefBoolean(String key, boolean defaultValue) {
		if (mContext != null) {
			SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(mContext);
			defaultValue = settings.getBoolean(key, defaultValue);
		}
		return defaultValue;
	}

	public static boolean hasKey(String key) {
		// Without a context no key is reported as present.
		if (mContext == null) return false;
		return PreferenceManager.getDefaultSharedPreferences(mContext) .contains(key);
	}

	public static void setPrefBoolean(String key, boolean value) {
		if (mContext != null) {
			SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(mContext);
			settings.edit().putBoolean(key, value).commit();
		}
	}

	public static void setPrefInt(String key, int value) {
		if (mContext != null) {
			SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(mContext);
			settings.edit().putInt(key, value).commit();
		}
	}

	public static int getPrefInt(String key, int defaultValue) {
		if (mContext != null) {
			SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(mContext);
			defaultValue = settings.getInt(key, defaultValue);
		}
		return defaultValue;
	}

	public static void setPrefFloat(String key, float value) {
		if (mContext != null) {
			SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(mContext);
			settings.edit().putFloat(key, value).commit();
		}
	}

	public static float getPrefFloat(String key, float defaultValue) {
		if (mContext != null) {
			SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(mContext);
			defaultValue = settings.getFloat(key, defaultValue);
		}
		return defaultValue;
	}

	public static void setSettingLong(String key, long value) {
		if (mContext != null) {
			SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(mContext);
			settings.edit().putLong(key, value).commit();
		}
	}

	public static long getPrefLong(String key, long defaultValue) {
		if (mContext != null) {
			SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(mContext);
			defaultValue = settings.getLong(key, defaultValue);
		}
		return defaultValue;
	}

	/**
	 * Works on the SharedPreferences passed in, not the default ones, and does not depend on
	 * initPreferenceUtils; every key in it is removed and the change is committed.
	 */
	public static void clearPreference(SharedPreferences p) {
		SharedPreferences.Editor editor = p.edit();
		editor.clear();
		editor.commit();
	}
}
