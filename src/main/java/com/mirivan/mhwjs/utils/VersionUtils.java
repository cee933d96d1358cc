/*
 * Thin wrapper that returns AppUtils.getVersionCode for the given context.
 */
package com.mirivan.mhwjs.utils;

import android.content.Context;

import ddd.eee.net.AppUtils;

public class VersionUtils {

    /**
     * The installed versionCode.
     */
    public static int getCurrVersion(Context context) {
        return AppUtils.getVersionCode(context);
    }
}
