// Stand-in for the Tencent iLive SDK: the room's video area (a FrameLayout of empty video windows).
package com.tencent.ilivesdk.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Holds {@link #MAX_VIEWS} {@link AVVideoView}s: index 0 fills the area, 1.. are small windows
 * stacked along one edge (see {@link #setGravity}). No video is drawn. The sub-view listener is
 * told (posted to the main thread) once the windows exist, which is from construction on.
 */
public class AVRootView extends FrameLayout {
    public static final int MAX_VIEWS = 10;
    /** {@link #setGravity} values: the edge the small windows stack along. */
    public static final int LAYOUT_GRAVITY_LEFT = 0;
    public static final int LAYOUT_GRAVITY_TOP = 1;
    public static final int LAYOUT_GRAVITY_RIGHT = 2;
    public static final int LAYOUT_GRAVITY_BOTTOM = 3;

    /** Told when the small windows have been created. */
    public interface onSubViewCreatedListener {
        void onSubViewCreated();
    }

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final AVVideoView[] views = new AVVideoView[MAX_VIEWS];
    private final List<String> closedUserViews = new ArrayList<>();
    private onSubViewCreatedListener subCreatedListener;
    private boolean autoOrientation = true;
    private int layoutGravity = LAYOUT_GRAVITY_RIGHT;
    private int subMarginX;
    private int subMarginY;
    private int subWidth;
    private int subHeight;

    public AVRootView(Context context) {
        this(context, null);
    }

    public AVRootView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        subWidth = (int) (90 * density);
        subHeight = (int) (140 * density);
        for (int i = 0; i < MAX_VIEWS; i++) {
            views[i] = new AVVideoView(context);
        }
        placeViews();
    }

    public void setSubCreatedListener(onSubViewCreatedListener listener) {
        this.subCreatedListener = listener;
        if (listener == null) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                onSubViewCreatedListener current = subCreatedListener;
                if (current != null) {
                    current.onSubViewCreated();
                }
            }
        });
    }

    /** The window at index (0 = main), or null when out of range. */
    public AVVideoView getViewByIndex(int index) {
        if (index < 0 || index >= MAX_VIEWS) {
            return null;
        }
        return views[index];
    }

    /** Exchanges the windows at the two indexes (places and sizes follow the index). */
    public void swapVideoView(int a, int b) {
        if (a < 0 || b < 0 || a >= MAX_VIEWS || b >= MAX_VIEWS || a == b) {
            return;
        }
        AVVideoView tmp = views[a];
        views[a] = views[b];
        views[b] = tmp;
        placeViews();
    }

    public void setAutoOrientation(boolean autoOrientation) {
        this.autoOrientation = autoOrientation;
    }

    /** Edge for the small windows: one of the LAYOUT_GRAVITY_* values (others mean right). */
    public void setGravity(int gravity) {
        this.layoutGravity = gravity;
        placeViews();
    }

    public void setSubMarginX(int px) {
        this.subMarginX = px;
        placeViews();
    }

    public void setSubMarginY(int px) {
        this.subMarginY = px;
        placeViews();
    }

    public void setSubWidth(int px) {
        this.subWidth = px;
        placeViews();
    }

    public void setSubHeight(int px) {
        this.subHeight = px;
        placeViews();
    }

    /** Stops showing a member's video (srcType 1 = camera); recorded, returns true. */
    public boolean closeUserView(String identifier, int srcType, boolean remove) {
        synchronized (closedUserViews) {
            closedUserViews.add(identifier);
        }
        return true;
    }

    /** Identifiers passed to {@link #closeUserView}, in order. */
    public List<String> getClosedUserViews() {
        synchronized (closedUserViews) {
            return Collections.unmodifiableList(new ArrayList<>(closedUserViews));
        }
    }

    /** Re-adds the windows in index order (main first, so it lies beneath) with their places. */
    private void placeViews() {
        for (AVVideoView view : views) {
            removeView(view);
        }
        addView(views[0], 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        for (int i = 1; i < MAX_VIEWS; i++) {
            int slot = i - 1;
            LayoutParams lp = new LayoutParams(subWidth, subHeight);
            switch (layoutGravity) {
                case LAYOUT_GRAVITY_LEFT:
                    lp.gravity = Gravity.LEFT | Gravity.TOP;
                    lp.leftMargin = subMarginX;
                    lp.topMargin = subMarginY + slot * (subHeight + subMarginY);
                    break;
                case LAYOUT_GRAVITY_TOP:
                    lp.gravity = Gravity.LEFT | Gravity.TOP;
                    lp.topMargin = subMarginY;
                    lp.leftMargin = subMarginX + slot * (subWidth + subMarginX);
                    break;
                case LAYOUT_GRAVITY_BOTTOM:
                    lp.gravity = Gravity.LEFT | Gravity.BOTTOM;
                    lp.bottomMargin = subMarginY;
                    lp.leftMargin = subMarginX + slot * (subWidth + subMarginX);
                    break;
                default:
                    lp.gravity = Gravity.RIGHT | Gravity.TOP;
                    lp.rightMargin = subMarginX;
                    lp.topMargin = subMarginY + slot * (subHeight + subMarginY);
                    break;
            }
            addView(views[i], i, lp);
        }
    }
}
