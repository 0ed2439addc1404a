package com.norrerix.baselib.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import com.norrerix.baselib.base.AppController;

/**
 * 权限申请的实现，由PermissionHelper调用
 */

public class PermissionUtils {
    private static final String EXTRA_PERMISSIONS = "permissions";
    private static final int REQUEST_CODE = 1;
    /**
     * One request at a time: a new request replaces a pending listener.
     */
    private static PermissionHelper.OnPermissionGrantedListener sListener;

    private PermissionUtils() {
    }

    static void request(String[] permissions, PermissionHelper.OnPermissionGrantedListener listener) {
        if (isGranted(permissions)) {
            listener.onPermissionGranted();
            return;
        }
        sListener = listener;
        Context from = AppController.getTopActivity();
        Intent intent = new Intent(from == null ? AppUtils.context : from, PermissionActivity.class);
        intent.putExtra(EXTRA_PERMISSIONS, permissions);
        if (from == null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            from = AppUtils.context;
        }
        from.startActivity(intent);
    }

    private static boolean isGranted(String[] permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(AppUtils.context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * 透明的权限申请页，申请完成即关闭。AppController does not count it as the top activity.
     */
    public static class PermissionActivity extends Activity {

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // After a recreation the request made before is still in progress.
            if (savedInstanceState == null) {
                ActivityCompat.requestPermissions(this, getIntent().getStringArrayExtra(EXTRA_PERMISSIONS), REQUEST_CODE);
            }
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            // An empty result means the request was interrupted, which counts as a denial.
            boolean granted = grantResults.length > 0;
            for (int result : grantResults) {
                if (result != PackageManager.PERMISSION_GRANTED) {
                    granted = false;
                }
            }
            // Cleared before the call, so the listener may start the next request itself.
            PermissionHelper.OnPermissionGrantedListener listener = sListener;
            sListener = null;
            finish();
            if (granted && listener != null) {
                listener.onPermissionGranted();
            }
        }
    }
}
