/*
 * Reads and writes string and boolean values in one private preferences file named "app_config",
 * opened through the application context held in AppUtils.
 */
package com.norrerix.baselib.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences工具，所有键存在同一个文件中
 */

public class SPUtils {
    private static final String SP_NAME = "app_config";

    private SPUtils() {
    }

    private static SharedPreferences getSp() {
        // The file is looked up on every call, so the class keeps no state of its own.
        return AppUtils.context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    public static String getString(String key, String defValue) {
        return getSp().getString(key, defValue);
    }

    public static void saveString(String key, String value) {
        // apply() updates the in-memory values at once and writes to disk in the background,
        // without reporting success or failure.
        getSp().edit().putString(key, value).apply();
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return getSp().getBoolean(key, defValue);
    }

    public static void saveBoolean(String key, boolean value) {
        getSp().edit().putBoolean(key, value).apply();
    }
}
