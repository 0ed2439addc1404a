package com.norrerix.harp.features.musicLibrary;

import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.norrerix.baselib.base.BaseActivity;
import com.norrerix.baselib.chat2.utils.TimeUtil;
import com.norrerix.baselib.utils.ImageUtils;
import com.norrerix.baselib.utils.ObjectUtils;
import com.norrerix.baselib.utils.ToastUtils;
import com.norrerix.harp.R;
import com.norrerix.harp.bean.MusicLibaryType;
import com.norrerix.harp.global.URLConstants;
import com.norrerix.harp.http.HttpMethod;
import com.norrerix.harp.http.HttpResult;
import com.norrerix.harp.http.request.Params;

import java.io.IOException;

import org.xutils.common.Callback;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * This screen plays one piece fetched by "id" and shows its score image, name and elapsed/total
 * time. The play checkbox means paused while checked. It starts checked, and unchecking it starts
 * playback.
 */
@ContentView(R.layout.activity_music_player)
public class MusicPlayerActivity extends BaseActivity {
    @ViewInject(R.id.music_player_full)
    TextView music_player_full;
    @ViewInject(R.id.music_player_img)
    ImageView music_player_img;
    @ViewInject(R.id.music_player_back)
    ImageView music_player_back;
    @ViewInject(R.id.music_player_time)
    TextView music_player_time;
    @ViewInject(R.id.music_player_name)
    TextView music_player_name;
    @ViewInject(R.id.music_player_play)
    CheckBox music_player_play;
    float scaleWidth;
    float scaleHeight;
    Bitmap bp = null;
    private int id;
    MediaPlayer mediaPlayer;
    private int musicTime;
    private long currentMillis = 0;
    private boolean isPause = false;
    private Handler mhandle = new Handler();
    /**
     * This ticks once a second while not paused. Elapsed time is counted by adding 1000 ms per
     * tick, not read from the player. For example, after 65 ticks currentMillis holds 65000 ms.
     */
    private Runnable timeRunable = new Runnable() {
        @Override
        public void run() {
            // A paused tick returns without reposting, which ends the loop. Resuming must call run
            // again to restart it.
            if (isPause) {
                return;
            }

            currentMillis += 1000;
            String currentTime = TimeUtil.getFormatHMS(currentMillis);
            String totalTime = TimeUtil.getFormatHMS(musicTime);
            music_player_time.setText(currentTime + "/" + totalTime);
            mhandle.postDelayed(this, 1000);
        }
    };

    @Override
    protected void initData(Bundle savedInstanceState) {
        id = getIntent().getIntExtra("id", 0);
        // This runs before the checkbox listener exists, because that listener is installed in
        // preparePlayer after the data arrives. So it does not start playback. The box stays disabled
        // until the piece is prepared.
        music_player_play.setChecked(true);
        music_player_play.setEnabled(false);
        getData();
        music_player_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);

    }

    /**
     * 获取数据
     */
    private void getData() {
        Params params = new Params(URLConstants.GETSPECTRUMINFO, null);
        // A missing "id" extra is sent as 0.
        params.addParameter("id", id);
        Log.e("url", URLConstants.getSetmealInfo());
        HttpMethod.post(params, new Callback.CommonCallback<HttpResult<MusicLibaryType>>() {
            @Override
            public void onSuccess(HttpResult<MusicLibaryType> result) {
                Log.e("返回数据", result.getReturnTip());
                Log.e("返回数据", result.toString());
                // The player is created only on the success code. Otherwise mediaPlayer stays
                // null.
                if (ObjectUtils.equals(result.getReturnCode(), "PR0000")) {
                    MusicLibaryType body = result.getBody();
                    initView(body);
                    Log.e("返回数据", result.toString());
                } else {
                    ToastUtils.showToast(result.getReturnTip());
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {

            }
        });

    }

    /**
     * This creates a new MediaPlayer for the url and prepares it asynchronously. Playback waits
     * until the user unchecks the play box, which is enabled once prepared. An IOException from
     * setDataSource is only printed, so the listeners below are never installed.
     */
    public void preparePlayer(String url) {

        mediaPlayer = new MediaPlayer();
        try {
            mediaPlayer.setDataSource(url);
            //准备缓冲
            mediaPlayer.prepareAsync();
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    // getDuration is in milliseconds, the same unit as currentMillis, so both are
                    // formatted the same way.
                    musicTime = mediaPlayer.getDuration();
                    String currentTime = TimeUtil.getFormatHMS(currentMillis);
                    String totalTime = TimeUtil.getFormatHMS(musicTime);
                    music_player_time.setText(currentTime + "/" + totalTime);
                    music_player_play.setEnabled(true);
                    Log.e("播放1", mp.toString());
                    Log.e("播放2", mp.toString());
                }
            });
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    // On completion the next tick stops the time loop and the elapsed time starts
                    // again from 0. The checkbox keeps its unchecked state.
                    isPause = true;
                    currentMillis = 0;
                }
            });

            music_player_play.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Unchecked means play. Calling run directly ticks at once, so the shown time
                    // jumps 1000 ms immediately; a tick queued before the pause is removed first.
                    if (!isChecked) {
                        isPause = false;
                        mediaPlayer.start();
                        mhandle.removeCallbacks(timeRunable);
                        timeRunable.run();
                    } else {
                        mediaPlayer.pause();
                        isPause = true;
                    }
                }
            });

        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void initView(final MusicLibaryType musicLibaryType) {
        // The player is set up before the name and image are filled in.
        preparePlayer(musicLibaryType.getMusicurl());
        //设置歌曲名
        music_player_name.setText(musicLibaryType.getSpectrumname());
        ImageUtils.display(music_player_img, musicLibaryType.getSpectrumurl());

        music_player_full.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MusicPlayerActivity.this, MusicLibaryImgActivity.class);
                intent.putExtra("url", musicLibaryType.getSpectrumurl());
                startActivity(intent);
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // isPause is set so the next tick ends the time loop. The null check covers leaving before
        // the request has succeeded.
        isPause = true;
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
    }
}
