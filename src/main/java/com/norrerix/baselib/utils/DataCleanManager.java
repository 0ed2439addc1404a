/*
 * Measures and empties the app's internal cache directory, plus the external one when storage is
 * mounted. Both jobs walk the tree recursively: getFolderSize adds up file lengths, and deleteDir
 * empties subdirectories before deleting them. getFormatSize picks the largest unit that stays at
 * least 1.
 */
package com.norrerix.baselib.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.math.BigDecimal;

/**
 * 缓存清理工具，处理内部和外部缓存目录
 */

public class DataCleanManager {

    private DataCleanManager() {
    }

    /**
     * 缓存总大小，如"0K"、"12.5KB"、"3.21MB"
     */
    public static String getTotalCacheSize(Context context) throws Exception {
        long size = getFolderSize(context.getCacheDir());
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            size += getFolderSize(context.getExternalCacheDir());
        }
        return getFormatSize(size);
    }

    /**
     * 清除内部和外部缓存目录中的内容，目录本身保留
     */
    public static void clearAllCache(Context context) {
        deleteDir(context.getCacheDir());
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            deleteDir(context.getExternalCacheDir());
        }
    }

    private static void deleteDir(File dir) {
        // A null root, for example an unavailable external cache dir, or a plain file is skipped.
        if (dir == null || !dir.isDirectory()) {
            return;
        }
        File[] children = dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            if (child.isDirectory()) {
                // Recursing first empties the subdirectory, since File.delete cannot remove a
                // directory that still has contents.
                deleteDir(child);
            }
            child.delete();
        }
    }

    private static long getFolderSize(File file) {
        long size = 0;
        if (file == null) {
            return size;
        }
        File[] children = file.listFiles();
        if (children == null) {
            return size;
        }
        for (File child : children) {
            // Directories count as the sum of their contents, not their own length.
            size += child.isDirectory() ? getFolderSize(child) : child.length();
        }
        return size;
    }

    private static String getFormatSize(long size) {
        // For example, 3366000 bytes gives 3287.1 KB and then 3.21 MB, so the result is "3.21MB";
        // anything under 1024 bytes gives "0K".
        double kb = size / 1024.0;
        if (kb < 1) {
            return "0K";
        }
        double mb = kb / 1024;
        if (mb < 1) {
            return scale(kb) + "KB";
        }
        double gb = mb / 1024;
        if (gb < 1) {
            return scale(mb) + "MB";
        }
        return scale(gb) + "GB";
    }

    private static String scale(double value) {
        // Rounds half up to two decimal places, so 12.5 becomes "12.50"; toPlainString keeps
        // exponent notation out.
        return new BigDecimal(value).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
    }
}
