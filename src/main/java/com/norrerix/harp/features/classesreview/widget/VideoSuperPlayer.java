/*
 * A video view that draws a MediaPlayer supplied by the caller onto its SurfaceView, with
 * play/pause, a draggable progress bar with elapsed and total time, and close and full-screen
 * buttons. loadAndPlay resets the player, binds listeners and the surface, and prepares
 * asynchronously. onPrepared then seeks, starts playback and begins a 500 ms tick that refreshes
 * the progress. close() drops the player without releasing it. Close, full-screen and end of
 * playback are passed up through VideoPlayCallbackImpl.
 */
package com.norrerix.harp.features.classesreview.widget;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.norrerix.baselib.chat2.utils.TimeUtil;
import com.norrerix.harp.R;

import java.io.IOException;

/**
 * 视频播放控件：画面、播放/暂停、进度（可拖动）、关闭、全屏
 */
public class VideoSuperPlayer extends FrameLayout implements View.OnClickListener, SurfaceHolder.Callback,
        MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener {

    /**
     * Events passed up to the host: the close button, the full-screen button and the end of
     * playback.
     */
    public interface VideoPlayCallbackImpl {
        void onCloseVideo();

        void onSwitchPageType();

        void onPlayFinish();
    }

    private TextView mPlay;
    private TextView mTime;
    private SeekBar mProgress;
    private SurfaceHolder mHolder;
    private MediaPlayer mPlayer;
    private VideoPlayCallbackImpl mCallback;
    /**
     * Becomes true in onPrepared for the current load; the play button, seeking and
     * getCurrentPosition use the player only while it is true.
     */
    private boolean mPrepared;
    /**
     * Start position in milliseconds for the current load; getCurrentPosition returns it until
     * preparation finishes.
     */
    private int mSeekMs;

    /**
     * Updates the progress every 500 ms while playing and keeps rescheduling itself while paused;
     * it stops once mPlayer is null or the callbacks are removed.
     */
    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            if (mPlayer == null) {
                return;
            }
            if (mPrepared && mPlayer.isPlaying()) {
                showProgress();
            }
            postDelayed(this, 500);
        }
    };

    public VideoSuperPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.layout_video_super_player, this);
        ((SurfaceView) findViewById(R.id.video_surface)).getHolder().addCallback(this);
        mPlay = (TextView) findViewById(R.id.video_play);
        mTime = (TextView) findViewById(R.id.video_time);
        mProgress = (SeekBar) findViewById(R.id.video_progress);
        mPlay.setOnClickListener(this);
        findViewById(R.id.video_close).setOnClickListener(this);
        findViewById(R.id.video_full).setOnClickListener(this);
        mProgress.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            // Seeks only when the thumb is released. showProgress sets the bar's max to the
            // duration, so the progress value is already a position in milliseconds.
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (mPlayer != null && mPrepared) {
                    mPlayer.seekTo(seekBar.getProgress());
                    showProgress();
                }
            }
        });
    }

    /**
     * 重新装载地址并播放，准备好后从 seekMs 开始
     *
     * @param fullScreen 全屏页面中为true，全屏按钮显示为退出全屏
     */
    public void loadAndPlay(MediaPlayer player, String url, int seekMs, boolean fullScreen) {
        // Cancels any tick left from an earlier load. With mPrepared false, nothing reads the
        // player until the new onPrepared arrives.
        removeCallbacks(mTick);
        mPlayer = player;
        mSeekMs = seekMs;
        mPrepared = false;
        ((TextView) findViewById(R.id.video_full)).setText(fullScreen ? R.string.video_exit_full : R.string.video_full);
        try {
            // reset() returns the shared player to the idle state that setDataSource requires,
            // whatever it was playing before.
            player.reset();
            // Listeners and the surface are attached before preparing. If the surface does not
            // exist yet, surfaceCreated attaches it later.
            bind();
            player.setDataSource(url);
            player.prepareAsync();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void setVideoPlayCallback(VideoPlayCallbackImpl callback) {
        mCallback = callback;
    }

    /** 当前播放位置（毫秒）；还没准备好时为要开始的位置 */
    public int getCurrentPosition() {
        // Example: after loadAndPlay with seekMs 30000 and before onPrepared, this returns 30000
        // rather than the player's 0.
        return mPlayer != null && mPrepared ? mPlayer.getCurrentPosition() : mSeekMs;
    }

    /** 放开播放器（由调用方释放），控件回到初始状态 */
    public void close() {
        // The player is not released here; releasing it is left to the caller.
        removeCallbacks(mTick);
        mPlayer = null;
        mPrepared = false;
        mProgress.setProgress(0);
        mTime.setText("");
        mPlay.setText(R.string.video_pause);
    }

    private void bind() {
        mPlayer.setOnPreparedListener(this);
        mPlayer.setOnCompletionListener(this);
        if (mHolder != null) {
            mPlayer.setDisplay(mHolder);
        }
    }

    /**
     * The bar's max is the duration, so progress maps one to one to milliseconds. For example, a
     * duration of 90000 and a position of 45000 put the thumb halfway.
     */
    private void showProgress() {
        int duration = mPlayer.getDuration();
        int position = mPlayer.getCurrentPosition();
        mProgress.setMax(duration);
        mProgress.setProgress(position);
        mTime.setText(TimeUtil.getFormatHMS(position) + "/" + TimeUtil.getFormatHMS(duration));
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        mPrepared = true;
        // A start position of 0 needs no seek.
        if (mSeekMs > 0) {
            mp.seekTo(mSeekMs);
        }
        mp.start();
        mPlay.setText(R.string.video_pause);
        showProgress();
        // Removing the tick before posting it keeps a single tick running even if onPrepared fires
        // again.
        removeCallbacks(mTick);
        postDelayed(mTick, 500);
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // Stops the progress updates; in FullVideoActivity, onPlayFinish closes the page.
        removeCallbacks(mTick);
        mPlay.setText(R.string.video_play);
        if (mCallback != null) {
            mCallback.onPlayFinish();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.video_play:
                if (mPlayer == null || !mPrepared) {
                    return;
                }
                if (mPlayer.isPlaying()) {
                    mPlayer.pause();
                    mPlay.setText(R.string.video_play);
                } else {
                    mPlayer.start();
                    mPlay.setText(R.string.video_pause);
                }
                break;
            case R.id.video_close:
                if (mCallback != null) {
                    mCallback.onCloseVideo();
                }
                break;
            case R.id.video_full:
                if (mCallback != null) {
                    mCallback.onSwitchPageType();
                }
                break;
        }
    }

    /** 画面所在的控件接回播放器（从全屏页回来时） */
    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // bind() also sets this view as the player's prepared and completion listener, taking the
        // shared player over from whichever view registered before.
        mHolder = holder;
        if (mPlayer != null) {
            bind();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Dropping the holder keeps later bind() calls from passing a destroyed surface; the
        // player's display is not cleared here.
        mHolder = null;
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the tick so it does not keep posting to a detached view.
        removeCallbacks(mTick);
        super.onDetachedFromWindow();
    }
}
