/*
 * Static helpers that read and write values in a named, private SharedPreferences file, taking the
 * Context and file name on every call. Readers return the given default when the key is absent,
 * and throw ClassCastException if the key holds another type. Every write uses commit(), which
 * blocks the calling thread until the data reaches disk; its success result is discarded here.
 */
package com.dorvevia.saposhipper.util;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferenceUtils {

    private static SharedPreferences getPreferences(Context context, String sharePrefName) {
        return context.getSharedPreferences(sharePrefName, Context.MODE_PRIVATE);
    }

    /**
     * Removes the given key, whatever it holds, from the named file.
     */
    public static void removeCheckOut(Context context, String sharePrefName, String key) {
        SharedPreferences settings = context.getSharedPreferences(sharePrefName, Context.MODE_PRIVATE);
        settings.edit().remove(key).commit();
    }

    /**
     * Reads a value written by setInt; a stored long or string under the same key throws.
     */
    public static int getInt(Context context, String sharePrefName, String key, int defaultValue) {
        return getPreferences(context, sharePrefName).getInt(key, defaultValue);
    }

    public static void setInt(Context context, String sharePrefName, String key, int value) {
        SharedPreferences.Editor preferenceEdit = getPreferences(context, sharePrefName).edit();
        preferenceEdit.putInt(key, value);
        preferenceEdit.commit();
    }

    /**
     * Nothing here writes longs, so a value only appears if written elsewhere.
     */
    public static long getLong(Context context, String sharePrefName, String key, long defaultValue) {
        return getPreferences(context, sharePrefName).getLong(key, defaultValue);
    }

    /**
     * The default may be null, and then an absent key yields null.
     */
    public static String getString(Context context, String sharePrefName, String key, String defaultValue) {
        return getPreferences(context, sharePrefName).getString(key, defaultValue);
    }

    public static boolean getBoolean(Context context, String sharePrefName, String key,
                                     boolean defaultValue) {
        return getPreferences(context, sharePrefName).getBoolean(key, defaultValue);
    }

    public static void setBoolean(Context context, String sharePrefName, String key, boolean value) {
        SharedPreferences.Editor preferenceEdit = getPreferences(context, sharePrefName).edit();
        preferenceEdit.putBoolean(key, value);
        preferenceEdit.commit();
    }

    /**
     * Stores a string; getString reads it back.
     */
    public static void savePreference(Context context, String sharePrefName, String key, String value) {
        SharedPreferences.Editor editor = context.getSharedPreferences(sharePrefName,
                Context.MODE_PRIVATE).edit();

        editor.putString(key, value);
        editor.commit();
    }

    /**
     * Writes the same way as setBoolean.
     */
    public static void savePreference(Context context, String sharePrefName, String key, boolean value) {
        SharedPreferences.Editor editor = context.getSharedPreferences(sharePrefName,
                Context.MODE_PRIVATE).edit();

        editor.putBoolean(key, value);
        editor.commit();
    }
}
