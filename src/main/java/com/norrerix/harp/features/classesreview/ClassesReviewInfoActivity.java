/*
 * Lists the video and audio items of one class review and plays them in place. initData takes the
 * ClassesReviewInfo passed as "data", posts its id to the list endpoint, and appends the returned
 * VideoBean rows to the list the adapter shows, below a header image that closes the screen. Two
 * shared fields, indexPostion for video and voicePlayPosition for audio, mark the active row; each
 * click changes them and calls notifyDataSetChanged, and getView redraws every visible row from
 * them. Starting a video stops the audio, and starting audio closes the video, so only one of them
 * plays at a time. A one-second timer copies audio progress into the playing row, and the
 * fullscreen player returns its position through onActivityResult.
 */
package com.norrerix.harp.features.classesreview;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.norrerix.baselib.base.BaseActivity;
import com.norrerix.baselib.chat2.utils.TimeUtil;
import com.norrerix.baselib.utils.AppUtils;
import com.norrerix.baselib.utils.ImageUtils;
import com.norrerix.baselib.utils.ObjectUtils;
import com.norrerix.baselib.utils.ToastUtils;
import com.norrerix.harp.R;
import com.norrerix.harp.bean.ClassesReviewInfo;
import com.norrerix.harp.features.classesreview.widget.MediaHelp;
import com.norrerix.harp.features.classesreview.widget.VideoSuperPlayer;
import com.norrerix.harp.global.URLConstants;
import com.norrerix.harp.http.HttpMethod;
import com.norrerix.harp.http.HttpResult;
import com.norrerix.harp.http.ResultCode;
import com.norrerix.harp.http.request.Params;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.xutils.common.Callback;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_classes_review_info)
public class ClassesReviewInfoActivity extends BaseActivity {
    @ViewInject(R.id.classes_review_info_list)
    ListView classes_review_info_list;
    /**
     * Taken from the "data" extra in initData and sent by getData to select the list.
     */
    private int id;
    VideoBean info;
    /**
     * -1 means no row shows its video player.
     */
    private int indexPostion = -1; //记录视频播放的位置
    private ClassesReviewInfo reviewInfo;
    private List<VideoBean> list;
    private ClassesReviewInfoAdapter adapter;
    /**
     * Set when a row's video is started and cleared when it closes or scrolls out of view;
     * onScroll acts only while it is true.
     */
    private boolean isPlaying;
    /**
     * Rows keep no state of their own. getView reads indexPostion, voicePlayPosition,
     * voiceProgress and voiceDuration from the activity, so changing those fields and then calling
     * notifyDataSetChanged is what updates the screen.
     */
    public class ClassesReviewInfoAdapter extends BaseAdapter {
        private List<VideoBean> list;
        private Context context;

        public ClassesReviewInfoAdapter(List<VideoBean> list, Context context) {
            this.context = context;
            this.list = list;
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public int getCount() {
            // This is the activity's own list instance, so rows appended by getData appear after
            // notifyDataSetChanged.
            return list.size();
        }

        @Override
        public View getView(final int position, View view, ViewGroup viewGroup) {
            View v;
            CRIViewHolder viewHolder;
            // A row view is inflated once and its children cached in a CRIViewHolder through
            // setTag. Because views are recycled, each conditional state below is set in both
            // branches so a reused view does not keep another row's state.
            if (view == null) {
                viewHolder = new CRIViewHolder();
                v = LayoutInflater.from(context).inflate(R.layout.item_classes_review_info, null);
                viewHolder.icon = (ImageView) v.findViewById(R.id.item_classes_review_info_img);
                viewHolder.img = (ImageView) v.findViewById(R.id.item_classes_review_info_score);
                viewHolder.jindu = (SeekBar) v.findViewById(R.id.item_classes_review_info_progress);
                viewHolder.kuaijin = (TextView) v.findViewById(R.id.item_classes_review_info_kuaijin);
                viewHolder.kuaitui = (TextView) v.findViewById(R.id.item_classes_review_info_kuaitui);
                viewHolder.player = (VideoSuperPlayer) v.findViewById(R.id.item_classes_review_info_video);
                viewHolder.teaName = (TextView) v.findViewById(R.id.item_classes_review_info_teaname);
                viewHolder.time = (TextView) v.findViewById(R.id.item_classes_review_info_time);
                viewHolder.videoImg = (ImageView) v.findViewById(R.id.icon);
                viewHolder.videoPlay = (ImageView) v.findViewById(R.id.play_btn);
                viewHolder.voicePlay = (CheckBox) v.findViewById(R.id.item_classes_review_info_voice);
                v.setTag(viewHolder);
            } else {
                v = view;
                viewHolder = (CRIViewHolder) view.getTag();
            }
            ImageUtils.display(viewHolder.icon, list.get(position).getAudioimgurl(), 3);
            ImageUtils.display(viewHolder.videoImg,list.get(position).getVideoimgurl());
            ImageUtils.display(viewHolder.img,list.get(position).getSpectrumurl());
            viewHolder.teaName.setText(list.get(position).getTeachername());
            viewHolder.time.setText(list.get(position).getAudiolength());
            // A new listener is bound on every bind so it captures this row's current position and
            // player, not those of the view's earlier row.
            viewHolder.videoPlay.setOnClickListener(new MyOnclick(viewHolder.videoPlay,viewHolder.player,position));
            // Only the active video row shows its player. The other rows close theirs, so a
            // recycled view does not keep another row's video.
            if (indexPostion == position){
                viewHolder.player.setVisibility(View.VISIBLE);
            }else {
                viewHolder.player.setVisibility(View.GONE);
                viewHolder.player.close();
            }
            // kuaitui passes 2 (back) and kuaijin passes 1 (forward). Both seek the single shared
            // MediaPlayer, whichever row was tapped.
            viewHolder.kuaitui.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    kuaijin(2);
                }
            });
            viewHolder.kuaijin.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    kuaijin(1);
                }
            });
            // The seek bar values come from the timer in milliseconds. For example, a duration of
            // 180000 and a progress of 45000 fills a quarter of the bar.
            if (voicePlayPosition == position) {
                viewHolder.jindu.setMax(voiceDuration);
                viewHolder.jindu.setProgress(voiceProgress);
                viewHolder.voicePlay.setChecked(true);
            } else {
                viewHolder.voicePlay.setChecked(false);
            }
            // Stopping before playing another row releases the old player, so playVoice then
            // creates a fresh MediaPlayer for the new row.
            viewHolder.voicePlay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (voicePlayPosition == position) {  //点击的当前正在播放的则停止播放
                        stopVoicePlay();
                    } else { //否则去播放当前点击的位置的音频
                        if (voicePlayPosition != -1) {  //说明其他有在播放

                            //去停止播放其他音频
                            stopVoicePlay();
                            //去播放当前点击的位置的音频
                            playVoice(list.get(position), position);
                        } else { //说明其他没在播放
                            //去播放当前点击的位置的音频
                            playVoice(list.get(position), position);
                        }
                    }
                }
            });


            return v;
        }
        /**
         * Starts the video of one row, remembering that row's play button, player and position.
         */
        class MyOnclick implements View.OnClickListener {
            int position;
            ImageView mPlayBtnView;
            VideoSuperPlayer mSuperVideoPlayer;

            public MyOnclick(ImageView view, VideoSuperPlayer player, int position) {
                this.position = position;
                this.mSuperVideoPlayer = player;
                this.mPlayBtnView = view;
            }

            @Override
            public void onClick(View v) {

                // The shared media is released first so any earlier video stops. The row's player
                // and button are then stored on the activity so its closeVideo can reach them, the
                // row's video URL is loaded into MediaHelp's shared instance, and the audio is
                // stopped.
                MediaHelp.release();
                indexPostion = position;
                ClassesReviewInfoActivity.this.mSuperVideoPlayer = mSuperVideoPlayer;
                ClassesReviewInfoActivity.this.mPlayBtnView = mPlayBtnView;
                isPlaying = true;
                mSuperVideoPlayer.setVisibility(View.VISIBLE);
                mSuperVideoPlayer.loadAndPlay(MediaHelp.getInstance(), list.get(position).getVideourl(), 0, false);
                mSuperVideoPlayer.setVideoPlayCallback(new MyVideoPlayCallback(mPlayBtnView, mSuperVideoPlayer, list.get(position)));
                ClassesReviewInfoAdapter.this.notifyDataSetChanged();
                stopVoicePlay();
                ClassesReviewInfoAdapter.this.notifyDataSetChanged();
            }
        }
        public class CRIViewHolder {
            private ImageView icon;
            private ImageView img;
            private SeekBar jindu;
            private TextView kuaitui;
            private TextView kuaijin;
            private CheckBox voicePlay;//是否播放
            private VideoSuperPlayer player;
            private TextView time;
            private TextView teaName;
            private ImageView videoPlay;
            private ImageView videoImg;
        }
    }
    /**
     * Closes the video of the row last started from a list click. mSuperVideoPlayer and
     * mPlayBtnView are set together in MyOnclick, so before any video click this returns at once.
     */
    private void closeVideo() {
        if (mSuperVideoPlayer == null) {
            return;
        }
        isPlaying = false;
        indexPostion = -1;
        mSuperVideoPlayer.close();
        MediaHelp.release();
        mPlayBtnView.setVisibility(View.VISIBLE);
        mSuperVideoPlayer.setVisibility(View.GONE);
    }

    /**
     * One callback is made for each started video. Its own closeVideo acts on the player and
     * button captured when that video started, not on the activity's current ones.
     */
    class MyVideoPlayCallback implements VideoSuperPlayer.VideoPlayCallbackImpl {
        ImageView mPlayBtnView;
        VideoSuperPlayer mSuperVideoPlayer;
        VideoBean info;

        public MyVideoPlayCallback(ImageView mPlayBtnView, VideoSuperPlayer videoSuperPlayer, VideoBean info) {
            this.mPlayBtnView = mPlayBtnView;
            this.info = info;
            this.mSuperVideoPlayer = videoSuperPlayer;
        }

        /**
         * 关闭视频的回调
         */
        @Override
        public void onCloseVideo() {
            closeVideo();
        }

        /**
         * 切换全屏的回调，把当前播放位置传给全屏页面
         */
        @Override
        public void onSwitchPageType() {

            // The fullscreen screen gets the bean and the current position in milliseconds.
            // Request code 1 leads back to onActivityResult, which seeks the shared player.
            Intent intent = new Intent(AppUtils.context, FullVideoActivity.class);
            intent.putExtra("video", info);
            intent.putExtra("position", mSuperVideoPlayer.getCurrentPosition());
            startActivityForResult(intent, 1);
        }

        /**
         * 视频播放结束的回调
         */
        @Override
        public void onPlayFinish() {
            closeVideo();
        }

        private void closeVideo() {
            isPlaying = false;
            indexPostion = -1;
            mSuperVideoPlayer.close();
            MediaHelp.release();
            mPlayBtnView.setVisibility(View.VISIBLE);
            mSuperVideoPlayer.setVisibility(View.GONE);
        }
    }

    //音频
    private MediaPlayer mediaPlayer;
    /**
     * -1 means no audio row is active.
     */
    private int voicePlayPosition = -1; //正在播放的位置
    private Timer timer;
    /**
     * Both values are in milliseconds and are written only by the progress timer; getView reads
     * them for the playing row.
     */
    private int voiceProgress ;
    private int voiceDuration;
    // direction 为 2 时后退 15 秒，否则前进 15 秒
    private void kuaijin(int direction) {
        // The seek only runs while audio is actually playing, so taps on a paused or
        // still-preparing player do nothing. For example, at 60000 ms a rewind seeks to 45000 and
        // a forward seeks to 75000.
        if (mediaPlayer == null) {
            return;
        }
        if (mediaPlayer.isPlaying()) {
            int postion = mediaPlayer.getCurrentPosition();
            if (direction == 2) {
                postion = postion - 15000;
            } else {
                postion = postion + 15000;
            }
            mediaPlayer.seekTo(postion);
        }
    }
    private void playVoice(VideoBean info, final int position) {
        // Any open video is closed first, and the row is marked before refreshing so its box shows
        // as checked at once.
        closeVideo();
        voicePlayPosition = position;
        adapter.notifyDataSetChanged();
        // A MediaPlayer is created lazily; stopVoicePlay releases it. reset() returns it to the
        // idle state, where setDataSource is allowed.
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
        }
        try {
            mediaPlayer.reset();//把各项参数恢复到初始状态
            mediaPlayer.setDataSource(info.getAudiourl());
            // Playback starts in onPrepared once preparation finishes. onPrepared also writes the
            // first "current/total" text into the row's bean, which the row shows on its next
            // refresh.
            mediaPlayer.prepareAsync();
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    mediaPlayer.start();
                    String current = TimeUtil.getFormatHMS(mediaPlayer.getCurrentPosition());
                    String duration = TimeUtil.getFormatHMS(mediaPlayer.getDuration());
                    list.get(position).setAudiolength(current + "/" + duration);
                    Log.e("播放2", mp.toString());
                }
            });
            // The timer refreshes audiolength every 1000 ms starting immediately. The player is read
            // on the UI thread, where stopVoicePlay releases it, and only while this row plays: a
            // player still preparing has no duration yet.
            timer = new Timer();
            TimerTask timerTask = new TimerTask() {
                @Override
                public void run() {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (mediaPlayer == null || voicePlayPosition != position || !mediaPlayer.isPlaying())
                                return;
                            String current = TimeUtil.getFormatHMS(mediaPlayer.getCurrentPosition());
                            String duration = TimeUtil.getFormatHMS(mediaPlayer.getDuration());
                            list.get(position).setAudiolength(current + "/" + duration);
                            voiceProgress = mediaPlayer.getCurrentPosition();
                            voiceDuration = mediaPlayer.getDuration();
                            adapter.notifyDataSetChanged();
                        }
                    });
                }
            };
            // First run at 0 ms, then every 1000 ms, until stopVoicePlay cancels the timer.
            timer.schedule(timerTask, 0, 1000);

            // On completion the audio is stopped: the timer ends and the row is no longer playing.
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    stopVoicePlay();
                    adapter.notifyDataSetChanged();
                }
            });
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
    /**
     * The player is released and dropped, also while it still prepares, so the next playVoice
     * builds a new one. The timer is cancelled and the playing row cleared in every case, which
     * unchecks its box on refresh.
     */
    private void stopVoicePlay() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        if (timer != null) {
            timer.cancel();
        }
        timer = null;
        voicePlayPosition = -1;
        adapter.notifyDataSetChanged();
    }
    @Override
    protected void onStop() {
        super.onStop();
        // Audio stops whenever the screen leaves view, including when the fullscreen video screen
        // opens over it.
        stopVoicePlay();
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The "data" extra is required; its id drives the list request and its huikanurl drives
        // the header image.
        reviewInfo = (ClassesReviewInfo) getIntent().getSerializableExtra("data");
        id = reviewInfo.getId();
        // The adapter shares this list by reference, and getData appends to it.
        list = new ArrayList<>();
        adapter = new ClassesReviewInfoAdapter(list, this);
        classes_review_info_list.setAdapter(adapter);
        getData();
        classes_review_info_list.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {

            }

            @Override
            public void onScroll(AbsListView absListView, int i, int i1, int i2) {
                // When the active video row leaves the visible range, its video state is cleared
                // and the shared media released. Any audio keeps playing.
                if ((indexPostion < classes_review_info_list.getFirstVisiblePosition() || indexPostion > classes_review_info_list.getLastVisiblePosition()) && isPlaying) {
                    indexPostion = -1;
                    isPlaying = false;
                    ClassesReviewInfoActivity.this.adapter.notifyDataSetChanged();
                    MediaHelp.release();
                }
            }
        });
        initHead();
    }
    /**
     * mPlayBtnView and mSuperVideoPlayer hold the views of the row whose video was last started;
     * MyOnclick sets them and closeVideo reads them.
     */
    ImageView mPlayBtnView;
    ImageView imageView1;
    VideoSuperPlayer mSuperVideoPlayer;
    /**
     * The header shows the review image, and tapping it closes the screen. The header is added to
     * the list itself, so it scrolls with the rows.
     */
    private void initHead(){
        View view= LayoutInflater.from(this).inflate(R.layout.layout_classes_review_head,null);
        ImageView imageView = (ImageView) view.findViewById(R.id.classes_review_img);
        ImageUtils.display(imageView,reviewInfo.getHuikanurl());
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        classes_review_info_list.addHeaderView(view);
    }
    private void getData() {
        Params params = new Params(URLConstants.GETREVIEWINFOLIST, null);
        params.addParameter("id", id);
        Log.e("url",URLConstants.getSetmealInfo());
        HttpMethod.post(params, new Callback.CommonCallback<HttpResult<List<VideoBean>>>() {
            @Override
            public void onSuccess(HttpResult<List<VideoBean>> result) {
                Log.e("返回数据", result.getReturnTip());
                Log.e("返回数据", result.toString());
                if (ObjectUtils.equals(result.getReturnCode(), ResultCode.SUCCESS)) {
                    // Rows are appended rather than replaced, so each successful response adds to
                    // the list.
                    list.addAll(result.getBody());
                    adapter.notifyDataSetChanged();
                    ImageUtils.display(imageView1,reviewInfo.getHuikanurl());

                    Log.e("返回数据", result.toString());
                } else {
                    ToastUtils.showToast(result.getReturnTip());
                }
            }

            // Errors and cancellations show nothing; the list simply stays empty.
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Position in milliseconds returned by the fullscreen screen, defaulting to 0. It is
        // applied to MediaHelp's shared player, the same one the row was using.
        int postion = data.getIntExtra("position", 0);
        MediaHelp.getInstance().seekTo(postion);
    }

    @Override
    protected void onDestroy() {
        // The shared video player is paused and resumed with this screen and released when it is
        // destroyed.
        MediaHelp.release();
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        MediaHelp.pause();
        super.onPause();
    }

    @Override
    protected void onResume() {
        MediaHelp.resume();
        super.onResume();
    }
}
