package com.norrerix.baselib.utils;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * 吐司工具
 */

public class ToastUtils {
    private static Handler sHandler = new Handler(Looper.getMainLooper());

    private ToastUtils() {
    }

    /**
     * Safe from any thread: off the main thread the toast is posted to the main looper.
     */
    public static void showToast(final String msg) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(AppUtils.context, msg, Toast.LENGTH_SHORT).show();
        } else {
            sHandler.post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(AppUtils.context, msg, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }
}
