/*
 * Stores and reads typed values in a single private SharedPreferences file named "main", which it
 * reaches through the application singleton. putValue picks the editor method from the value's
 * runtime type and writes synchronously. getValue picks the getter from the runtime type of the
 * default it is given, so writes and reads of one key must use the same type. The string constants
 * are the key names that callers pass in.
 */
package com.mirivan.mhwjs.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.torvatec.BaseApplication;

import java.util.Set;

public class SharedPreferencesUtil {

    public static final String KEY_Wearth = "key_wearth00";
    public static final String KEY_sharelink = "sharelink";
    public static final String KEY_sharetext = "sharetext";
    public static final String KEY_qrcode = "qrcode";
    public static final String KEY_fwq_versionCode = "fwq_versionCode";

    /**
     * All keys in this class share the one "main" file.
     */
    public static SharedPreferences getSP() {
        return BaseApplication.getInstance().getSharedPreferences("main", Context.MODE_PRIVATE);
    }

    public static String IsJPush = "IsJPush";
    public static String IsQd = "IsQd";
    public static String Isjzpwd = "Isjzpwd";
    public static String Iszddl = "Iszddl";
    public static String USER_ID = "user_id";
    public static String USER_PWD = "user_pwd";
    public static String USER_qd = "user_qd";
    public static String DownloadAPPName = "六合分析.apk";
    public static String KEY_city="city";
    public static String KEY_sheng="sheng";

    /**
     * The type checks run in order: Integer, Long, Float, Boolean, Set. A null value fails every
     * instanceof and lands in the String branch. Any other type, such as Double, throws
     * ClassCastException at the String cast.
     */
    public static void putValue(String key, Object value) {
        //通过获取到SharedPreferences对象
        SharedPreferences.Editor editor = getSP().edit();
        //判断value的类型
        if (value instanceof Integer) {
            //如果用户传过来的是Integer类型
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            //如果用户传过来的是Long类型
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            //如果用户传过来的是Float类型
            editor.putFloat(key, (Float) value);
        } else if (value instanceof Boolean) {
            //如果用户传过来的是Boolean类型
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Set) {
            // The cast is unchecked, so the element types of the Set are not verified here.
            editor.putStringSet(key, (Set<String>) value);
        }else {
            //如果用户传过来的是其他类型，则一律按字符串类型处理
            editor.putString(key, (String) value);
        }
        // commit writes to disk on the calling thread, and its boolean result is discarded.
        editor.commit();
    }

    /**
     * Returns Object, so callers must cast the result. For example, getValue(USER_ID, "") reads a
     * String, while getValue(IsQd, false) reads a Boolean; a null default reads a String.
     */
    public static Object getValue(String key, Object value) {
        //通过getSP来获取SharedPreferences对象
        SharedPreferences preferences = getSP();
        if (value instanceof Integer) {
            //如果用户传过来的是Integer类型
            return preferences.getInt(key, (Integer) value);
        } else if (value instanceof Long) {
            //如果用户传过来的是Long类型
            return preferences.getLong(key, (Long) value);
        } else if (value instanceof Float) {
            //如果用户传过来的是Float类型
            return preferences.getFloat(key, (Float) value);
        } else if (value instanceof Boolean) {
            //如果用户传过来的是Boolean类型
            return preferences.getBoolean(key, (Boolean) value);
        } else if (value instanceof Set) {
            return preferences.getStringSet(key, (Set<String>) value);
        } else {
            //如果用户传过来的是其他类型，则一律按字符串类型处理
            return preferences.getString(key, (String) value);
        }
    }
}
