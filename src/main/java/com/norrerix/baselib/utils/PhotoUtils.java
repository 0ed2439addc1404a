/*
 * Starts system activities to pick, capture or crop an image, and turns the resulting Uri into a
 * Bitmap or a file path. Each launcher reports back through the caller's onActivityResult with the
 * given request code. getPath handles file Uris directly and document Uris by their authority, and
 * passes other content Uris to getDataColumn, which queries the DATA column; any case it cannot
 * resolve yields null.
 */
package com.norrerix.baselib.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

import java.io.InputStream;

/**
 * 拍照、相册选图、系统裁剪
 */

public class PhotoUtils {

    private PhotoUtils() {
    }

    /**
     * 打开相册选图，结果在onActivityResult的data.getData()中
     */
    public static void openPic(Activity activity, int requestCode) {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * 拍照，照片写入imageUri
     *
     * @param imageUri file或content类型的Uri（API 24起须为FileProvider的content Uri）
     */
    public static void takePicture(Activity activity, Uri imageUri, int requestCode) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * 系统裁剪，结果写入desUri
     *
     * @param orgUri  原图
     * @param desUri  裁剪结果
     * @param aspectX 宽高比中的宽
     * @param aspectY 宽高比中的高
     * @param width   输出宽度，px
     * @param height  输出高度，px
     */
    public static void cropImageUri(Activity activity, Uri orgUri, Uri desUri, int aspectX, int aspectY,
                                    int width, int height, int requestCode) {
        // The aspect and output extras are passed as given, so aspectX 1, aspectY 1, width 300 and
        // height 300 ask for a square crop saved as a 300×300 JPEG.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(orgUri, "image/*");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", aspectX);
        intent.putExtra("aspectY", aspectY);
        intent.putExtra("outputX", width);
        intent.putExtra("outputY", height);
        intent.putExtra("scale", true);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, desUri);
        // The image goes to desUri rather than into the result intent.
        intent.putExtra("return-data", false);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", true);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * 读取Uri对应的图片，失败时返回null。A Uri without a scheme is read as a file path.
     */
    public static Bitmap getBitmapFromUri(Uri uri, Context context) {
        try {
            // Uri.parse("/sdcard/a.jpg") has no scheme, and its getPath() is "/sdcard/a.jpg", so
            // it is decoded directly from the file system.
            if (uri.getScheme() == null) {
                return BitmapFactory.decodeFile(uri.getPath());
            }
            // Any failure here, such as a missing file or a denied permission, ends in the catch
            // block and returns null. decodeStream itself returns null when the data is not an
            // image.
            InputStream in = context.getContentResolver().openInputStream(uri);
            try {
                return BitmapFactory.decodeStream(in);
            } finally {
                // The stream is closed in the finally block, so it is closed even when decoding
                // throws.
                in.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 由file或content类型的Uri得到文件的绝对路径，无法得到时返回null
     */
    public static String getPath(Context context, Uri uri) {
        if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        // Document Uris exist only from API 19. The isDocumentUri check keeps plain content Uris
        // out of getDocumentId.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && DocumentsContract.isDocumentUri(context, uri)) {
            // Document ids have the form "type:id", e.g. "primary:DCIM/a.jpg" or "image:42".
            String[] split = DocumentsContract.getDocumentId(uri).split(":");
            if ("com.android.externalstorage.documents".equals(uri.getAuthority())) {
                // For "primary:DCIM/a.jpg", split[1] is "DCIM/a.jpg", giving the external storage
                // directory followed by "/DCIM/a.jpg". The part before the colon is not read.
                return Environment.getExternalStorageDirectory() + "/" + split[1];
            }
            if ("com.android.providers.media.documents".equals(uri.getAuthority())) {
                // For "image:42" the images table is queried with _ID = "42", and the DATA column
                // of that row is returned.
                return getDataColumn(context, MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        MediaStore.Images.Media._ID + "=?", new String[]{split[1]});
            }
            // Document Uris from any other provider give null.
            return null;
        }
        if ("content".equalsIgnoreCase(uri.getScheme())) {
            // A plain content Uri, for example one from the gallery picker, is queried directly
            // with no selection.
            return getDataColumn(context, uri, null, null);
        }
        return null;
    }

    /**
     * Returns the DATA column of the first row. The result is null when the cursor is null or
     * empty, or when the query throws. The cursor is closed in the finally block on every path.
     */
    private static String getDataColumn(Context context, Uri uri, String selection, String[] selectionArgs) {
        String[] projection = {MediaStore.Images.Media.DATA};
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, projection, selection, selectionArgs, null);
            if (cursor != null && cursor.moveToFirst()) {
                // getColumnIndexOrThrow throws if the provider has no DATA column; the catch block
                // turns that into a null result.
                return cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }
}
