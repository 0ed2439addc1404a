/*
 * Shows the image named by the "url" extra and lets the caller get it back, the user close the
 * screen, or edit it. Editing downloads the full image on a background task and opens
 * DoodleActivity with it; the edited path comes back through onActivityResult and is returned with
 * type "add", while the send button returns the original URL with type "delect". The checkbox sets
 * windowType, which hides or shows the back view and is passed to DoodleActivity.
 */
package com.norrerix.harp.features.live;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.hzw.doodle.DoodleActivity;
import cn.hzw.doodle.DoodleParams;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.Target;
import com.norrerix.baselib.base.BaseActivity;
import com.norrerix.harp.R;

import java.io.File;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_image)
public class ImageActivity extends BaseActivity {
    /**
     * Request code that marks a DoodleActivity result in onActivityResult.
     */
    public static final int REQ_CODE_DOODLE = 101;

    @ViewInject(R.id.back)
    View back;


    @ViewInject(R.id.image)
    ImageView imageView;

    @ViewInject(R.id.push_live_send_img)
    TextView push_live_send_img;

    @ViewInject(R.id.teacher_live_image_window)
    CheckBox teacher_live_image_window;

    @ViewInject(R.id.teacher_live_image_finish)
    ImageView teacher_live_image_finish;

    @ViewInject(R.id.push_live_send_edit)
    TextView push_live_send_edit;

    /**
     * 0 or 1, mirrored from the checkbox; whatever it holds when the download finishes is what
     * DoodleActivity receives.
     */
    private int windowType = 0;
    @Override
    protected void initData(Bundle savedInstanceState) {
        final String url= getIntent().getStringExtra("url");
        // A type extra of 1 hides the send button; a missing extra gives -1 and keeps it visible.
        if(getIntent().getIntExtra("type",-1) ==1){
            push_live_send_img.setVisibility(View.GONE);
        }

        Glide.with(this).load(url).into(imageView);
        push_live_send_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The launching intent is reused as the result, so the caller gets back its own
                // extras plus these two.
                Intent intent = getIntent();
                intent.putExtra("url",url);
                intent.putExtra("type","delect");
                setResult(RESULT_OK,intent);

            }
        });
        push_live_send_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                    download(url);

            }
        });

        teacher_live_image_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        teacher_live_image_window.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if(isChecked){
                    back.setVisibility(View.GONE);
                    windowType =1;
                }else{
                    back.setVisibility(View.VISIBLE);
                    windowType =0;
                }
            }
        });
    }



    /**
     * The download runs in doInBackground off the main thread, and the result is handled in
     * onPostExecute on the main thread.
     */
    public void download( final String url){
        new AsyncTask<Void, Integer, File>() {

            @Override
            protected File doInBackground(Void... params) {
                File file = null;
                try {
                    // get() blocks until Glide finishes, which is allowed here off the main
                    // thread; SIZE_ORIGINAL asks for the full-resolution image rather than a
                    // view-sized one.
                    file = Glide.with(ImageActivity.this)
                            .load(url)
                            .downloadOnly(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
                            .get();
                    File picturesDir = Environment.getExternalStoragePublicDirectory(
                            Environment.DIRECTORY_PICTURES).getAbsoluteFile();

                    // A "Beauty" folder under the public Pictures directory, created with any
                    // missing parents.
                    File saveDir = new File(picturesDir, "Beauty");
                    if (!saveDir.exists()) {
                        saveDir.mkdirs();
                    }
                    String picName = System.currentTimeMillis() + ".jpg";
                    File picFile = new File(saveDir, picName);

                    // Asks the media scanner to index picFile's path under the public Pictures
                    // folder.
                    Intent intent = new Intent(
                            Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                            Uri.fromFile(new File(picFile.getPath())));
                    sendBroadcast(intent);
                } catch (Exception e) {
                    Log.e("保存失败",e.getMessage());
                }
                // The returned file is the one Glide downloaded, not picFile, so that is the image
                // handed to the doodle editor.
                return file;
            }

            @Override
            protected void onPostExecute(File file) {
                // 下载失败时没有可编辑的图片
                if (file == null) {
                    Toast.makeText(getApplicationContext(), "error", Toast.LENGTH_SHORT).show();
                    return;
                }
                DoodleParams params = new DoodleParams();
                params.mIsFullScreen = true;
                // 图片路径
                params.mImagePath = file.getPath();
                // 初始画笔大小
                params.mPaintUnitSize = 6;
                // 画笔颜色
                params.mPaintColor = Color.RED;
                // 是否支持缩放item
                params.mSupportScaleItem = true;
                // windowType is passed as an extra argument alongside the request code.
                DoodleActivity.startActivityForResult(ImageActivity.this,
                        params,
                        REQ_CODE_DOODLE,windowType);
            }

            @Override
            protected void onProgressUpdate(Integer... values) {
                super.onProgressUpdate(values);
            }
        }.execute();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQ_CODE_DOODLE) {
            // Without data the method returns for any result code, so RESULT_ERROR with no data
            // shows no toast.
            if (data == null) {
                return;
            }
            if (resultCode == RESULT_OK) {
                String path = data.getStringExtra(DoodleActivity.KEY_IMAGE_PATH);
                if (TextUtils.isEmpty(path)) {
                    return;
                }
                // Same intent reuse as the send button, but with the edited file's path in place
                // of the URL and type "add", then the screen closes.
                Intent intent = getIntent();
                intent.putExtra("url",path);
                intent.putExtra("type","add");
                setResult(RESULT_OK,intent);
                finish();
            } else if (resultCode == DoodleActivity.RESULT_ERROR) {
                // An error from the editor keeps this screen open with the original image.
                Toast.makeText(getApplicationContext(), "error", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
