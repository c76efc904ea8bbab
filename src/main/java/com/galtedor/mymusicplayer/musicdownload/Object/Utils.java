/*
 * Saves and reads string values in the app's default shared preferences. commit writes
 * synchronously, so a value saved just before finish() is readable when the next screen resumes.
 */
package com.galtedor.mymusicplayer.musicdownload.Object;

import android.content.Context;
import android.preference.PreferenceManager;

/**
 * User defaults kept in the app's shared preferences.
 */
public class Utils {

    public static void saveToUserDefaults(Context context, String key, String value) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString(key, value).commit();
    }

    /** Returns "" when the key was never saved. */
    public static String getFromUserDefaults(Context context, String key) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString(key, "");
    }
}
