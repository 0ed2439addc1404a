/*
 * A round knob view whose pointer angle maps linearly onto an integer range set by
 * setMaxAndMinValue. onTouchEvent turns each down or move point into an angle around the centre.
 * Inside the ±150° arc, that angle becomes a value, which is redrawn and reported to the listener
 * only when it changes. onDraw maps the value back to an angle and draws the pointer from the
 * centre.
 */
package com.norrerix.harp.features.jiepaiqi;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.norrerix.harp.R;

/**
 * 速度旋钮：指针从左下（-150°，最小值）顺时针转到右下（150°，最大值），按住拖动改变数值
 */
public class RotateControlView extends View {
    /**
     * Half of the usable arc in degrees: the range spans 300°, which leaves a 60° dead gap at the
     * bottom.
     */
    private static final float SWEEP = 150f;

    public interface OnTempChangeListener {
        void change(int temp);
    }

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int mMin = 0;
    private int mMax = 100;
    private int mValue;
    private OnTempChangeListener mListener;

    public RotateControlView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setStrokeWidth(8);
    }

    public void setMaxAndMinValue(int min, int max, int current) {
        mMin = min;
        mMax = max;
        mValue = current;
        invalidate();
    }

    public void setOnTempChangeListener(OnTempChangeListener listener) {
        mListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // 0° 朝上，顺时针为正；底部两端之间的空档不算
        double angle = Math.toDegrees(Math.atan2(event.getX() - getWidth() / 2f, getHeight() / 2f - event.getY()));
        // Points in the bottom gap and other actions such as UP are ignored, but true is still
        // returned so the view keeps receiving the gesture.
        if ((event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_MOVE)
                && Math.abs(angle) <= SWEEP) {
            // Example: with min 40 and max 200, an angle of 0 (straight up) gives 40 +
            // round(150/300 × 160) = 120; -150° gives 40 and 150° gives 200.
            int value = mMin + (int) Math.round((angle + SWEEP) / (2 * SWEEP) * (mMax - mMin));
            if (value != mValue) {
                mValue = value;
                invalidate();
                if (mListener != null) {
                    mListener.change(value);
                }
            }
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float r = Math.min(cx, cy) - 8;
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(getResources().getColor(R.color.knob_face));
        canvas.drawCircle(cx, cy, r, mPaint);
        // Inverse of the touch mapping: value 120 in the range 40..200 gives 80 × 300 / 160 − 150
        // = 0°, pointing up.
        double angle = Math.toRadians((mValue - mMin) * 2 * SWEEP / (mMax - mMin) - SWEEP);
        mPaint.setColor(getResources().getColor(R.color.knob_pointer));
        // Sine gives x and cosine gives y because angles are measured from straight up; y is
        // subtracted because screen y grows downward.
        canvas.drawLine(cx, cy, cx + (float) (Math.sin(angle) * r), cy - (float) (Math.cos(angle) * r), mPaint);
    }
}
