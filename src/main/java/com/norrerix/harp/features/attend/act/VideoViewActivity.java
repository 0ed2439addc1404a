/*
 * Plays the video whose path arrives in the "video" string extra in a VideoView with standard
 * playback controls, starting at once.
 */
package com.norrerix.harp.features.attend.act;

import android.os.Bundle;
import android.widget.MediaController;
import android.widget.VideoView;

import com.norrerix.baselib.base.BaseActivity;
import com.norrerix.harp.R;

public class VideoViewActivity extends BaseActivity{
    @Override
    protected void initData(Bundle savedInstanceState) {
        // The layout is set here, not through @ContentView, so findViewById must come after this
        // call.
        setContentView(R.layout.activity_video_view);
        VideoView videoView = (VideoView)findViewById(R.id.videoView);

        videoView.setVideoPath(this.getIntent().getStringExtra("video"));
        videoView.setMediaController(new MediaController(this));
        videoView.requestFocus();
        videoView.start();
    }
}
