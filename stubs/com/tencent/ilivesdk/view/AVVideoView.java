// Stand-in for the Tencent iLive SDK: one video window (a plain, empty View; no video is drawn).
package com.tencent.ilivesdk.view;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * One window of an {@link AVRootView}. It draws nothing; touches go to the gesture listener set
 * with {@link #setGestureListener} (taps, double taps, flings).
 */
public class AVVideoView extends View {
    private boolean rotate = true;
    private GestureDetector gestureDetector;
    private GestureDetector.SimpleOnGestureListener gestureListener;

    public AVVideoView(Context context) {
        super(context);
    }

    /** Whether the picture would follow the sender's rotation. */
    public void setRotate(boolean rotate) {
        this.rotate = rotate;
    }

    public void setGestureListener(GestureDetector.SimpleOnGestureListener listener) {
        this.gestureListener = listener;
        this.gestureDetector = listener == null ? null : new GestureDetector(getContext(), listener);
    }

    /** The listener set last, or null. */
    public GestureDetector.SimpleOnGestureListener getGestureListener() {
        return gestureListener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (gestureDetector != null) {
            gestureDetector.onTouchEvent(event);
            return true;
        }
        return super.onTouchEvent(event);
    }
}
