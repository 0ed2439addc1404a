/*
 * Shows one image full screen from the "url" extra and closes itself when the image is tapped.
 */
package com.norrerix.harp.features.musicLibrary;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.norrerix.baselib.base.BaseActivity;
import com.norrerix.baselib.utils.ImageUtils;
import com.norrerix.harp.R;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 音乐播放页全屏图片
 */
@ContentView(R.layout.activity_music_libary)
public class MusicLibaryImgActivity extends BaseActivity {
    @ViewInject(R.id.image)
    ImageView myImageView;
    @Override
    protected void initData(Bundle savedInstanceState) {
        // The "url" key is the one MusicPlayerActivity sets to the piece's image address, and
        // without it getStringExtra returns null.
        String url = getIntent().getStringExtra("url");
        ImageUtils.displayBanner(myImageView,url);
        myImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }
}
