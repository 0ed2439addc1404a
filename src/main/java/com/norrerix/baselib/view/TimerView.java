/*
 * Runs a countdown on a text view. start() posts a START message to a main-looper handler, which
 * decrements currentTime, shows it in seconds and reposts itself every second until the count
 * reaches zero; timeOver then resets the state. toggle blocks a second start while a run is
 * active, and the view stays unclickable for the duration.
 */
package com.norrerix.baselib.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.Gravity;

import com.norrerix.baselib.utils.ObjectUtils;

import java.lang.ref.WeakReference;

import org.xutils.common.util.LogUtil;

/**
 * 倒计时的控件
 */
public class TimerView extends AppCompatTextView {

    private final int TOTAL_TIME = 120;

    private String hint = "获取验证码";//初始显示字符
    private String hintAgain = "重新发送";
    private Handler mHandler;
    private static final int START = 1;
    private int currentTime = TOTAL_TIME;

    private boolean toggle = true;//计时按钮是否可以进行计时

    public TimerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public TimerView(Context context) {
        this(context, null);
    }

    public TimerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void init() {
        setGravity(Gravity.CENTER);
        setText(hint);
        mHandler = new TimeHandler(Looper.getMainLooper(), this);
    }

    /**
     * 开始计时
     */
    public void start() {
        // toggle is false from start() until timeOver, so a repeated start only logs.
        if (!toggle) {
            LogUtil.e("已经开始倒计时，需要调用stop()停止后再执行start()");
            return;
        }
        toggle = false;
        setClickable(false);
        // The first message is handled at once: the text shows 119s right away and 0s after about
        // 119 seconds, and the next message a second later calls timeOver.
        mHandler.sendEmptyMessage(START);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (ObjectUtils.isNotEmpty(mHandler)){
            mHandler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * 中断计时
     */
    public void stop() {
        timeOver();
        // timeOver shows hintAgain, so this line replaces it with the initial hint.
        setText(hint);
    }

    private static class TimeHandler extends Handler {

        /**
         * The handler holds the view weakly, so pending delayed messages do not keep a detached
         * view alive.
         */
        private WeakReference<TimerView> weakReference;

        public TimeHandler(Looper looper, TimerView timerView) {
            super(looper);
            weakReference = new WeakReference<>(timerView);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            TimerView timerView = weakReference.get();
            // get() yields null once the view is garbage-collected; the message is dropped when
            // ObjectUtils.isEmpty reports the view as empty.
            if (ObjectUtils.isEmpty(timerView)) {
                return;
            }
            if (msg.what == START) {
                if (timerView.currentTime > 0) {
                    timerView.setClickable(false);
                    timerView.currentTime--;
                    timerView.setText(String.format("%ds", timerView.currentTime));
                    timerView.mHandler.sendEmptyMessageDelayed(START, 1000);
                } else {
                    timerView.timeOver();
                }
            }
        }
    }

    private void timeOver() {
        // Removing pending START messages stops the chain when stop() is called mid-count.
        mHandler.removeMessages(START);
        setClickable(true);
        setText(hintAgain);
        currentTime = TOTAL_TIME;//重置
        toggle = true;
    }


}
