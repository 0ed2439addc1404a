/*
 * Plays a lesson video full screen, continuing from the position it is given, and returns the
 * current playback position to the caller as its result. initData reads the "video" and "position"
 * extras and starts playback in the shared MediaHelp player. Back, close, the full-screen button
 * and the end of playback all go through back(), which returns RESULT_OK with a "position" extra
 * and finishes.
 */
package com.norrerix.harp.features.classesreview;

import android.content.Intent;
import android.os.Bundle;

import com.norrerix.baselib.base.BaseActivity;
import com.norrerix.harp.R;
import com.norrerix.harp.features.classesreview.widget.MediaHelp;
import com.norrerix.harp.features.classesreview.widget.VideoSuperPlayer;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 全屏播放：从 position 接着播 video 的视频，返回时带回当前位置 position
 */
@ContentView(R.layout.activity_full_video)
public class FullVideoActivity extends BaseActivity implements VideoSuperPlayer.VideoPlayCallbackImpl {
    @ViewInject(R.id.full_video_player)
    VideoSuperPlayer full_video_player;

    @Override
    protected boolean setFullScreen() {
        return true;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        VideoBean video = (VideoBean) getIntent().getSerializableExtra("video");
        // A missing extra gives 0, which starts the video from the beginning.
        int position = getIntent().getIntExtra("position", 0);
        full_video_player.setVideoPlayCallback(this);
        full_video_player.loadAndPlay(MediaHelp.getInstance(), video.getVideourl(), position, true);
    }

    private void back() {
        Intent data = new Intent();
        // Read before finish(); if the player has not finished preparing, this is still the start
        // position that was passed in.
        data.putExtra("position", full_video_player.getCurrentPosition());
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    public void onBackPressed() {
        back();
    }

    @Override
    public void onCloseVideo() {
        back();
    }

    @Override
    public void onSwitchPageType() {
        back();
    }

    @Override
    public void onPlayFinish() {
        back();
    }

    @Override
    protected void onPause() {
        // Pauses the shared player when the page goes to the background, so a later
        // MediaHelp.resume can continue it.
        MediaHelp.pause();
        super.onPause();
    }
}
