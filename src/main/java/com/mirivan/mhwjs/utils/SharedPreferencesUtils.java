package com.mirivan.mhwjs.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Strings in the preferences file named by DataServer.SHARED_PREFERENCE: the user fields and the
 * cached category list.
 */
public class SharedPreferencesUtils {

    private static SharedPreferences getSP(Context context) {
        return context.getSharedPreferences(DataServer.SHARED_PREFERENCE, Context.MODE_PRIVATE);
    }

    public static String getPrefString(Context context, String key, String defaultValue) {
        return getSP(context).getString(key, defaultValue);
    }

    public static void setPrefString(Context context, String key, String value) {
        getSP(context).edit().putString(key, value).apply();
    }
}
