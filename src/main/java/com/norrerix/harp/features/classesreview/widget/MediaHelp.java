/*
 * Keeps one MediaPlayer in static state for all video views. getInstance creates it on first use,
 * and release frees it and clears the reference, so the next getInstance makes a new one. mPaused
 * records whether pause() stopped playback, so resume() restarts only in that case and then clears
 * the flag.
 */
package com.norrerix.harp.features.classesreview.widget;

import android.media.MediaPlayer;

/**
 * 视频共用的一个MediaPlayer，release后再取时重新创建
 */
public class MediaHelp {
    private static MediaPlayer mPlayer;
    /** pause() 停下了正在播放的视频，resume() 才接着播 */
    private static boolean mPaused;

    public static MediaPlayer getInstance() {
        if (mPlayer == null) {
            mPlayer = new MediaPlayer();
        }
        return mPlayer;
    }

    public static void release() {
        if (mPlayer != null) {
            mPlayer.release();
            mPlayer = null;
        }
        mPaused = false;
    }

    public static void pause() {
        if (mPlayer != null && mPlayer.isPlaying()) {
            mPlayer.pause();
            mPaused = true;
        }
    }

    public static void resume() {
        if (mPlayer != null && mPaused) {
            mPlayer.start();
        }
        mPaused = false;
    }
}
