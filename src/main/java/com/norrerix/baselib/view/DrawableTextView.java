/*
 * Centers a compound drawable and the text beside it as one block inside the view's width, by
 * shifting the canvas before the normal TextView drawing.
 */
package com.norrerix.baselib.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

/**
 * 自定义控件，使文字和图片水平居中
 */
public class DrawableTextView extends AppCompatTextView {
    public DrawableTextView(Context context) {
        super(context);
    }

    public DrawableTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public DrawableTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        Drawable drawable[] = getCompoundDrawables();
        if (null != drawable[2]) {
            float textWidth = getPaint().measureText(getText().toString());
            int drawablePadding = getCompoundDrawablePadding();
            int drawableWidth = drawable[2].getIntrinsicWidth();
            float bodyWidth = textWidth + drawableWidth + drawablePadding;
            // For a right drawable, the right padding becomes the width minus the text, drawable
            // and gap widths, so the drawable sits just after the text. setPadding also sets left,
            // top and bottom padding to 0.
            setPadding(0, 0, (int) (getWidth() - bodyWidth), 0);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Drawable[] drawables = getCompoundDrawables();
        Drawable drawableLeft = drawables[0];
        Drawable drawableRight = drawables[2];
        if (drawableLeft != null) {
            float textWidth = getPaint().measureText(getText().toString().trim());
            int drawablePadding = getCompoundDrawablePadding();
            int drawableWidth = drawableLeft.getIntrinsicWidth();
            int bodyWidth = drawableWidth + drawablePadding + (int) textWidth;
            canvas.save();
            // Shifts by half the spare width. For example, with a width of 300, text of 100, a
            // drawable of 24 and a gap of 8, the block is 132 and the shift is 84 px.
            canvas.translate((getWidth() - bodyWidth) / 2, 0);
        }
        if (drawableRight != null) {
            float textWidth = getPaint().measureText(getText().toString());
            int drawablePadding = getCompoundDrawablePadding();
            int drawableWidth = drawableRight.getIntrinsicWidth();
            float bodyWidth = textWidth + drawableWidth + drawablePadding;
            // When both left and right drawables are set, both shifts apply in turn.
            canvas.translate((getWidth() - bodyWidth) / 2, 0);
        }
        super.onDraw(canvas);
    }

}
