package com.norrerix.baselib.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;
import java.util.regex.Pattern;

/**
 * 常用工具
 */

public class CommonUtil {
    /**
     * Two calls closer than this count as a fast click.
     */
    private static final long FAST_CLICK_INTERVAL = 500;
    /**
     * Starts one interval back, so the very first call is never a fast click, even right after
     * boot.
     */
    private static long lastClickTime = -FAST_CLICK_INTERVAL;
    private static final Pattern PHONE_PATTERN = Pattern.compile("^1[3-9]\\d{9}$");

    private CommonUtil() {
    }

    /**
     * 当前系统语言是否为中文
     */
    public static boolean isLocalLanguageZH() {
        return "zh".equals(Locale.getDefault().getLanguage());
    }

    /**
     * md5加密，返回32位小写十六进制
     */
    public static String md5(String text) {
        try {
            byte[] bytes = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : bytes) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException | java.io.UnsupportedEncodingException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * 是否为快速点击。Each call counts as a click, so the first call after a pause returns false.
     */
    public static boolean isFastClick() {
        long now = SystemClock.elapsedRealtime();
        boolean fast = now - lastClickTime < FAST_CLICK_INTERVAL;
        lastClickTime = now;
        return fast;
    }

    /**
     * 校验手机号：11位，以1开头，第二位3-9
     *
     * @param showToast 校验失败时是否吐司提示
     */
    public static boolean checkPhone(String phone, boolean showToast) {
        boolean valid = phone != null && PHONE_PATTERN.matcher(phone).matches();
        if (!valid && showToast) {
            ToastUtils.showToast("请输入正确的手机号");
        }
        return valid;
    }

    /**
     * 网络是否可用，需要ACCESS_NETWORK_STATE权限
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * 当前网络是否为wifi
     */
    public static boolean isWifi(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.getType() == ConnectivityManager.TYPE_WIFI;
    }
}
