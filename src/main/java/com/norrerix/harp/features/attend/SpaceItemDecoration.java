/*
 * Gives every RecyclerView item the same fixed spacing on all four sides.
 */
package com.norrerix.harp.features.attend;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.norrerix.baselib.utils.UIUtils;

public class SpaceItemDecoration extends RecyclerView.ItemDecoration{
    private int mPaddingLeft;
    private int mPaddingTop;
    private int mPaddingRight;
    private int mPaddingBottom;

    public SpaceItemDecoration(int left, int top, int right, int bottom){
        // Values arrive in dp and are converted to pixels once here, so getItemOffsets only copies
        // them.
        mPaddingLeft = UIUtils.dp2px(left);
        mPaddingTop = UIUtils.dp2px(top);
        mPaddingRight = UIUtils.dp2px(right);
        mPaddingBottom = UIUtils.dp2px(bottom);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // The same insets apply to every item, so two adjacent items end up separated by bottom
        // plus top.
        outRect.left=mPaddingLeft;
        outRect.top=mPaddingTop;
        outRect.right=mPaddingRight;
        outRect.bottom=mPaddingBottom;
    }
}
