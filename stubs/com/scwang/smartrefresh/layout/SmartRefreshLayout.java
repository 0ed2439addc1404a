// Stand-in for the SmartRefreshLayout library: a small pull-to-refresh / load-more layout.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/**
 * Wraps one content child that fills it. Dragging down while the content cannot scroll up pulls
 * the content down; releasing after at least {@link #TRIGGER_DISTANCE_DP} dp of finger travel
 * calls the refresh listener and keeps the layout refreshing until {@link #finishRefresh()}.
 * Dragging up while the content cannot scroll down does the same for load-more (unless there is
 * no more data, then the footer only says so). A drag starts only when the matching listener is
 * set and nothing is in progress. The header/footer is a line of text drawn in the uncovered gap.
 */
public class SmartRefreshLayout extends ViewGroup implements RefreshLayout {
    /** Finger travel (dp) needed to trigger a refresh or a load-more. */
    public static final int TRIGGER_DISTANCE_DP = 60;
    /** Gap (dp) the content moves by while refreshing or loading. */
    private static final int HEADER_HEIGHT_DP = 40;

    private static final int STATE_IDLE = 0;
    private static final int STATE_PULL_DOWN = 1;
    private static final int STATE_REFRESHING = 2;
    private static final int STATE_PULL_UP = 3;
    private static final int STATE_LOADING = 4;

    private final int touchSlop;
    private final float density;
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;
    private boolean noMoreData;
    private int state = STATE_IDLE;
    private float downY;
    private boolean dragging;
    private int offset;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        density = context.getResources().getDisplayMetrics().density;
        textPaint.setColor(Color.GRAY);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14,
                context.getResources().getDisplayMetrics()));
        setWillNotDraw(false);
    }

    // ---- RefreshLayout ----

    @Override
    public RefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        this.refreshListener = listener;
        return this;
    }

    @Override
    public RefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener) {
        this.loadMoreListener = listener;
        return this;
    }

    @Override
    public RefreshLayout setNoMoreData(boolean noMoreData) {
        this.noMoreData = noMoreData;
        invalidate();
        return this;
    }

    /**
     * Here the offset snaps back to 0 as soon as the state matches. The library's finishRefresh
     * instead shows the header's finished state and animates the content back after a short delay.
     */
    @Override
    public RefreshLayout finishRefresh() {
        if (state == STATE_REFRESHING) {
            reset();
        }
        return this;
    }

    @Override
    public RefreshLayout finishLoadMore() {
        if (state == STATE_LOADING) {
            reset();
        }
        return this;
    }

    @Override
    public RefreshLayout finishLoadMoreWithNoMoreData() {
        finishLoadMore();
        return setNoMoreData(true);
    }

    // ---- readable state ----

    /** Between a triggered refresh and {@link #finishRefresh()}. */
    public boolean isRefreshing() {
        return state == STATE_REFRESHING;
    }

    /** Between a triggered load-more and {@link #finishLoadMore()}. */
    public boolean isLoading() {
        return state == STATE_LOADING;
    }

    public boolean isNoMoreData() {
        return noMoreData;
    }

    // ---- layout ----

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        int height = getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);
        setMeasuredDimension(width, height);
        int innerW = Math.max(0, width - getPaddingLeft() - getPaddingRight());
        int innerH = Math.max(0, height - getPaddingTop() - getPaddingBottom());
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != GONE) {
                child.measure(MeasureSpec.makeMeasureSpec(innerW, MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(innerH, MeasureSpec.EXACTLY));
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != GONE) {
                child.layout(getPaddingLeft(), getPaddingTop(),
                        getPaddingLeft() + child.getMeasuredWidth(),
                        getPaddingTop() + child.getMeasuredHeight());
            }
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (offset == 0) {
            return;
        }
        String text;
        float centerY;
        if (offset > 0) {
            text = state == STATE_REFRESHING ? "正在刷新..."
                    : (isBeyondTrigger() ? "释放立即刷新" : "下拉可以刷新");
            centerY = offset / 2f;
        } else {
            text = noMoreData ? "没有更多数据了" : (state == STATE_LOADING ? "正在加载..."
                    : (isBeyondTrigger() ? "释放立即加载" : "上拉加载更多"));
            centerY = getHeight() + offset / 2f;
        }
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        canvas.drawText(text, getWidth() / 2f, centerY - (fm.ascent + fm.descent) / 2f, textPaint);
    }

    // ---- touch ----

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                dragging = false;
                super.dispatchTouchEvent(ev);
                return true;
            case MotionEvent.ACTION_MOVE: {
                float dy = ev.getY() - downY;
                if (!dragging && state == STATE_IDLE) {
                    if (dy > touchSlop && refreshListener != null && !contentCanScroll(-1)) {
                        startDrag(ev, STATE_PULL_DOWN);
                    } else if (dy < -touchSlop && loadMoreListener != null && !contentCanScroll(1)) {
                        startDrag(ev, STATE_PULL_UP);
                    }
                }
                if (dragging) {
                    float moved = dy * HEADER_HEIGHT_DP / TRIGGER_DISTANCE_DP;
                    setOffset((int) (state == STATE_PULL_DOWN ? Math.max(0, moved) : Math.min(0, moved)));
                    return true;
                }
                return super.dispatchTouchEvent(ev);
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    boolean up = ev.getActionMasked() == MotionEvent.ACTION_UP;
                    release(up && Math.abs(ev.getY() - downY) >= triggerDistance());
                    return true;
                }
                return super.dispatchTouchEvent(ev);
            default:
                return dragging || super.dispatchTouchEvent(ev);
        }
    }

    private void startDrag(MotionEvent ev, int dragState) {
        dragging = true;
        state = dragState;
        MotionEvent cancel = MotionEvent.obtain(ev);
        cancel.setAction(MotionEvent.ACTION_CANCEL);
        super.dispatchTouchEvent(cancel);
        cancel.recycle();
    }

    private void release(boolean triggered) {
        if (state == STATE_PULL_DOWN && triggered && refreshListener != null) {
            state = STATE_REFRESHING;
            setOffset(dp(HEADER_HEIGHT_DP));
            refreshListener.onRefresh(this);
        } else if (state == STATE_PULL_UP && triggered && !noMoreData && loadMoreListener != null) {
            state = STATE_LOADING;
            setOffset(-dp(HEADER_HEIGHT_DP));
            loadMoreListener.onLoadMore(this);
        } else {
            reset();
        }
    }

    private void reset() {
        state = STATE_IDLE;
        dragging = false;
        setOffset(0);
    }

    private void setOffset(int value) {
        offset = value;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setTranslationY(value);
        }
        invalidate();
    }

    private boolean isBeyondTrigger() {
        return Math.abs(offset) >= dp(HEADER_HEIGHT_DP);
    }

    private boolean contentCanScroll(int direction) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == VISIBLE && child.canScrollVertically(direction)) {
                return true;
            }
        }
        return false;
    }

    private float triggerDistance() {
        return TRIGGER_DISTANCE_DP * density;
    }

    private int dp(int value) {
        return (int) (value * density + 0.5f);
    }
}
