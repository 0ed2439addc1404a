/*
 * Reads the app's own version name from PackageManager; a failed lookup is printed and the
 * empty-string default is returned.
 */
package com.norrerix.baselib.utils;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * 版本信息工具
 */

public class APKVersionCodeUtils {

    private APKVersionCodeUtils() {
    }

    /**
     * 获取版本名称，取不到时为空串
     */
    public static String getVerName(Context context) {
        String verName = "";
        try {
            verName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return verName;
    }
}
