package com.norrerix.baselib.utils;

import android.Manifest;
import android.os.Build;

/**
 * 运行时权限申请。The request is made from the top activity through
 * PermissionUtils.PermissionActivity; the listener is called only once every permission is
 * granted, at once when they already are, and never after a denial.
 */

public class PermissionHelper {

    private PermissionHelper() {
    }

    /**
     * 拨打电话权限
     */
    public static void requestPhone(OnPermissionGrantedListener listener) {
        PermissionUtils.request(new String[]{Manifest.permission.CALL_PHONE}, listener);
    }

    /**
     * 存储读写权限。From API 30 write access is never granted, and from API 33 reading images
     * needs READ_MEDIA_IMAGES instead, so only what the system can still grant is asked.
     */
    public static void requestStorage(OnPermissionGrantedListener listener) {
        String[] permissions;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            permissions = new String[]{Manifest.permission.READ_MEDIA_IMAGES};
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            permissions = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE};
        } else {
            permissions = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE};
        }
        PermissionUtils.request(permissions, listener);
    }

    /**
     * 相机权限
     */
    public static void requestCamera(OnPermissionGrantedListener listener) {
        PermissionUtils.request(new String[]{Manifest.permission.CAMERA}, listener);
    }

    public interface OnPermissionGrantedListener {
        void onPermissionGranted();
    }
}
