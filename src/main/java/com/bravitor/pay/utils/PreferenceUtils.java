/*
 * Provides static access to the default SharedPreferences of a Context set by initPreferenceUtils.
 * Until that call, every getter returns its default, hasKey returns false, and every setter and
 * the JSON merge do nothing. Writes use commit(), so they are saved synchronously before the call
 * returns. LOGINSTATUS and CUR_ACCOUNT are key names exposed for callers.
 */
package com.bravitor.pay.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import org.json.JSONException;
import org.json.JSONObject;

public class PreferenceUtils {
	/**
	 * Static, so the stored Context stays referenced for as long as the class is loaded.
	 */
	private static Context mContext = null;
	public static final String LOGINSTATUS = "login_status";
	public static final String CUR_ACCOUNT = "cur_account";
	/**
	 * Must run before any other call here, except clearPreference, takes effect.
	 */
	public static void initPreferenceUtils(Context context) {
		mContext = context;
	}


    /**
     * 存储一个二维表格的某个json
     * @param key 父key
     * @param jsonKey 子key
     * @param jsonValue
     */
	public static void setPrefJsonNoWriteOver(String key, String jsonKey,
			JSONObject jsonValue) {
		// The key itself is not checked; only jsonKey, the value and initialisation are.
		if (jsonKey == null || mContext == null || jsonValue == null) {
			return;
		}
		SharedPreferences settings = PreferenceManager
				.getDefaultSharedPreferences(mContext);
        // A missing key starts from an empty object, so the first call creates {jsonKey: value}.
        String orgValue = settings.getString(key, "{}");
			try {
				JSONObject jsonObject = new JSONObject(orgValue);
                // Other sub-keys are kept and only jsonKey is replaced. For example, {"a":{...}}
                // plus "b" becomes {"a":{...},"b":{...}}. If the stored text is not valid JSON,
                // the exception is printed and nothing is written.
                jsonObject.put(jsonKey,jsonValue);
				settings.edit().putString(key, jsonObject.toString()).commit();
			} catch (JSONException e) {
				e.printStackTrace();
			}
	}

	public static String getPrefString(String key, String defaultValue) {
		if (mContext != null) {
			SharedPreferences settings = PreferenceManager
					.getDefaultSharedPreferences(mContext);
			return settings.getString(key, defaultValue);
		} else {
			return defaultValue;
		}
	}

	public static void setPrefString(String key, String value) {
		if (mContext != null) {
			SharedPreferences settings = PreferenceManager
					.getDefaultSharedPreferences(mContext);
			settings.edit().putString(key, value).commit();
		}
	}

	public static boolean getPrefBoolean(String key, boolean defaultValue) {
		if (mContext != null) {
			SharedPreferences settings = PreferenceManager
					.getDefaultSharedPreferences(mContext);
			return settings.getBoolean(key, defaultValue);
		} else {
			return defaultValue;
		}
	}

	public static boolean hasKey(String key) {
		if (mContext != null) {
			SharedPreferences settings = PreferenceManager
					.getDefaultSharedPreferences(mContext);
			return settings.contains(key);
		}
		return false;
	}

	public static void setPrefBoolean(String key, boolean value) {
		if (mContext != null) {
			SharedPreferences settings = PreferenceManager
					.getDefaultSharedPreferences(mContext);
			settings.edit().putBoolean(key, value).commit();
		}
	}

	public static void setPrefInt(String key, int value) {
		if (mContext != null) {
			SharedPreferences settings = PreferenceManager
					.getDefaultSharedPreferences(mContext);
			settings.edit().putInt(key, value).commit();
		}
	}

	public static int getPrefInt(String key, int defaultValue) {
		if (mContext != null) {
			SharedPreferences settings = PreferenceManager
					.getDefaultSharedPreferences(mContext);
			return settings.getInt(key, defaultValue);
		} else {
			return defaultValue;
		}
	}

	public static void setPrefFloat(String key, float value) {
		if (mContext != null) {
			SharedPreferences settings = PreferenceManager
					.getDefaultSharedPreferences(mContext);
			settings.edit().putFloat(key, value).commit();
		}
	}

	public static float getPrefFloat(String key, float defaultValue) {
		if (mContext != null) {
			SharedPreferences settings = PreferenceManager
					.getDefaultSharedPreferences(mContext);
			return settings.getFloat(key, defaultValue);
		} else {
			return defaultValue;
		}
	}

	/**
	 * Unlike the other setters it is named "Setting", but it writes to the same preferences that
	 * getPrefLong reads.
	 */
	public static void setSettingLong(String key, long value) {
		if (mContext != null) {
			SharedPreferences settings = PreferenceManager
					.getDefaultSharedPreferences(mContext);
			settings.edit().putLong(key, value).commit();
		}
	}

	public static long getPrefLong(String key, long defaultValue) {
		if (mContext != null) {
			SharedPreferences settings = PreferenceManager
					.getDefaultSharedPreferences(mContext);
			return settings.getLong(key, defaultValue);
		} else {
			return defaultValue;
		}
	}

	/**
	 * Works on whatever preferences are passed in, so it does not depend on initPreferenceUtils.
	 * All keys are removed and the change is committed synchronously.
	 */
	public static void clearPreference(SharedPreferences p) {
		SharedPreferences.Editor editor = p.edit();
		editor.clear();
		editor.commit();
	}

}
