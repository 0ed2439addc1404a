/*
 * Lays out tag chips left to right and starts a new line when the next chip would pass the
 * available width. setTitles replaces all chips, and each chip's click hands its own text to the
 * listener. onMeasure and onLayout walk the children with the same wrap rule and must stay in
 * step. Measure uses content-relative x to total the height, and layout uses padded coordinates to
 * place each chip. The 8dp `space` is the gap between chips and between rows, and multiples of it
 * set the chip padding and corner radius.
 */
package com.norrerix.harp.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * 标签流式布局：每个标题一个文字块，一行放不下就换行；点击一个标签回调它的文字
 */
public class HotFlowLayout extends ViewGroup {

    private final int space;
    private OnMessageSuccessListener listener;

    public HotFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 8dp in pixels, e.g. 16px at density 2.
        space = (int) (8 * getResources().getDisplayMetrics().density);
    }

    public void setTitles(String[] titles) {
        removeAllViews();
        for (final String title : titles) {
            TextView chip = new TextView(getContext());
            chip.setText(title);
            chip.setTextColor(Color.DKGRAY);
            // 16dp left and right, 4dp top and bottom.
            chip.setPadding(2 * space, space / 2, 2 * space, space / 2);
            GradientDrawable bg = new GradientDrawable();
            bg.setColor(0xFFEEEEEE);
            bg.setCornerRadius(2 * space);
            chip.setBackground(bg);
            chip.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is read at click time, so it may be set after setTitles; while
                    // it is null, taps do nothing.
                    if (listener != null) listener.onSuccess(title);
                }
            });
            addView(chip);
        }
    }

    public void setOnClickMessageSuccessListener(OnMessageSuccessListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // This is the content width that chips must fit into.
        int maxWidth = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        int x = 0, y = 0, rowHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            // The first chip on a line never wraps, so a chip wider than maxWidth gets a line of
            // its own. Example with maxWidth 300 and space 16: chips of 120 reach x = 136, then
            // 272, and the third one (272 + 120 = 392) wraps.
            if (x > 0 && x + child.getMeasuredWidth() > maxWidth) {
                x = 0;
                y += rowHeight + space;
                rowHeight = 0;
            }
            // x includes the gap after each chip, but the wrap test adds only the next chip's
            // width, so a chip may end exactly at the edge.
            x += child.getMeasuredWidth() + space;
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
        }
        // The width is taken from the spec in every mode. The height is the sum of the lines plus
        // padding, and with no children it is just the padding.
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec),
                resolveSize(y + rowHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Because x starts at paddingLeft here, the limit is the right content edge, which matches
        // the content-width test in onMeasure.
        int maxWidth = r - l - getPaddingRight();
        int x = getPaddingLeft(), y = getPaddingTop(), rowHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (x > getPaddingLeft() && x + child.getMeasuredWidth() > maxWidth) {
                x = getPaddingLeft();
                y += rowHeight + space;
                rowHeight = 0;
            }
            child.layout(x, y, x + child.getMeasuredWidth(), y + child.getMeasuredHeight());
            x += child.getMeasuredWidth() + space;
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
        }
    }

    public interface OnMessageSuccessListener {
        void onSuccess(String message);
    }
}
