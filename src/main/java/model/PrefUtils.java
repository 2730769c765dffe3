/*
 * Static helpers that read and write typed values in the app's default SharedPreferences, keyed
 * either by a string or by a string resource id that is first resolved to its text. The string-key
 * readers return the caller's default when the context is null, and the string-key writers then do
 * nothing. Each write opens its own editor and commits it synchronously.
 */
package model;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class PrefUtils {
	public static void clearPref(Context context, String key) {
		// commit() writes to storage before returning, so a following read sees the removal.
		getPreferenceManager(context).edit().remove(key).commit();
	}

	public static boolean getBoolean(Context context, int id, boolean defaultValue) {
		// The id is turned into a key through the context before the delegate's null check runs,
		// so the id overloads need a non-null context.
		return getBoolean(context, context.getResources().getString(id), defaultValue);
	}

	public static boolean getBoolean(Context context, String key,
			boolean defaultValue) {
		// The default is also what SharedPreferences returns when the key is absent.
		if (context != null)
			return getPreferenceManager(context).getBoolean(key, defaultValue);
		return defaultValue;
	}

	public static int getInt(Context context, int id, int defaultValue) {
		return getInt(context, context.getResources().getString(id), defaultValue);
	}

	public static int getInt(Context context, String key, int defaultValue) {
		if (context != null)
			return getPreferenceManager(context).getInt(key, defaultValue);
		return defaultValue;
	}
	
	public static long getLong(Context context, String key, long defaultValue) {
		if (context != null)
			return getPreferenceManager(context).getLong(key, defaultValue);
		return defaultValue;
	}

	private static SharedPreferences getPreferenceManager(Context context) {
        // Every helper resolves the same default file, so values written by one method are visible
        // to the others.
        return PreferenceManager.getDefaultSharedPreferences(context) ;
	}

	public static String getString(Context context, int id, String defaultValue) {
		return getString(context, context.getResources().getString(id), defaultValue);
	}

	public static String getString(Context context, String key,
			String defaultValue) {
		if (context != null)
			return getPreferenceManager(context).getString(key, defaultValue);
		return defaultValue;
	}

	public static void setBoolean(Context context, int id, boolean value) {
		setBoolean(context, context.getString(id), value);
	}

	public static void setBoolean(Context context, String key, boolean value) {
		// Each setter builds a one-entry edit and commits immediately rather than batching.
		if (context != null)
			getPreferenceManager(context).edit().putBoolean(key, value).commit();
	}

	public static void setInt(Context context, int id, int value) {
		setInt(context, context.getString(id), value);
	}

	public static void setInt(Context context, String key, int value) {
		if (context != null)
			getPreferenceManager(context).edit().putInt(key, value).commit();
	}
	
	public static void setLong(Context context, String key, long value) {
		if (context != null)
			getPreferenceManager(context).edit().putLong(key, value).commit();
	}

	public static void setString(Context context, String key, String value) {
		if (context != null)
			getPreferenceManager(context).edit().putString(key, value).commit();
	}

}
