// Stand-in for the youth banner library: a small paging picture banner built in code.
package com.youth.banner;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoader;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Shows one picture at a time. {@link #start()} builds one ImageView per picture (filled by the
 * ImageLoader at once) and shows the first; a horizontal swipe shows the next or previous one;
 * a tap calls {@link OnBannerListener#OnBannerClick} with the 0-based index. With
 * {@link BannerConfig#CIRCLE_INDICATOR} and more than one picture a row of dots marks the current
 * one. Auto play (on by default) moves to the next picture every delay time, wrapping around,
 * until {@link #stopAutoPlay()} or {@link #releaseBanner()}.
 */
public class Banner extends FrameLayout {
    private static final int DEFAULT_DELAY_MS = 2000;
    private static final int DOT_COLOR_SELECTED = 0xFFFFFFFF;
    private static final int DOT_COLOR_NORMAL = 0x88FFFFFF;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<Object> images = new ArrayList<>();
    private final List<ImageView> pages = new ArrayList<>();
    private final LinearLayout indicator;
    private final int touchSlop;
    private ImageLoader imageLoader;
    private OnBannerListener bannerListener;
    private int bannerStyle = BannerConfig.CIRCLE_INDICATOR;
    private boolean autoPlay = true;
    private int delayTime = DEFAULT_DELAY_MS;
    private boolean playing;
    private int current;
    private float downX;
    private float downY;
    private boolean swiping;

    private final Runnable playTask = new Runnable() {
        @Override
        public void run() {
            if (!playing || pages.size() < 2) {
                return;
            }
            showPage((current + 1) % pages.size());
            handler.postDelayed(this, delayTime);
        }
    };

    public Banner(Context context) {
        this(context, null);
    }

    public Banner(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public Banner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        indicator = new LinearLayout(context);
        indicator.setOrientation(LinearLayout.HORIZONTAL);
        indicator.setGravity(Gravity.CENTER);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        lp.bottomMargin = dp(10);
        indicator.setVisibility(GONE);
        addView(indicator, lp);
    }

    public Banner setImageLoader(ImageLoader imageLoader) {
        this.imageLoader = imageLoader;
        return this;
    }

    /** {@link BannerConfig#CIRCLE_INDICATOR} shows dots; any other value shows none. */
    public Banner setBannerStyle(int bannerStyle) {
        // Only CIRCLE_INDICATOR draws anything in this stub; the library also has other styles,
        // such as a number indicator that shows the current position as text, and this stub shows
        // nothing for them.
        this.bannerStyle = bannerStyle;
        return this;
    }

    /** Pictures (URLs, resource ids, ... as the ImageLoader understands them); copied. */
    public Banner setImages(List<?> imageUrls) {
        images.clear();
        if (imageUrls != null) {
            images.addAll(imageUrls);
        }
        return this;
    }

    public Banner isAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
        return this;
    }

    /** Milliseconds between two pictures in auto play. */
    public Banner setDelayTime(int delayTime) {
        this.delayTime = delayTime > 0 ? delayTime : DEFAULT_DELAY_MS;
        return this;
    }

    public Banner setOnBannerListener(OnBannerListener listener) {
        this.bannerListener = listener;
        return this;
    }

    /** (Re)builds the pages from the pictures, shows the first, starts auto play if set. */
    public Banner start() {
        handler.removeCallbacks(playTask);
        for (ImageView page : pages) {
            removeView(page);
        }
        pages.clear();
        indicator.removeAllViews();
        for (int i = 0; i < images.size(); i++) {
            final int position = i;
            ImageView page = new ImageView(getContext());
            page.setScaleType(ImageView.ScaleType.CENTER_CROP);
            page.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (bannerListener != null) {
                        bannerListener.OnBannerClick(position);
                    }
                }
            });
            addView(page, i, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            pages.add(page);
            if (imageLoader != null) {
                imageLoader.displayImage(getContext(), images.get(i), page);
            }
            View dot = new View(getContext());
            LinearLayout.LayoutParams dotLp = new LinearLayout.LayoutParams(dp(8), dp(8));
            dotLp.leftMargin = dp(4);
            dotLp.rightMargin = dp(4);
            indicator.addView(dot, dotLp);
        }
        indicator.setVisibility(bannerStyle == BannerConfig.CIRCLE_INDICATOR && pages.size() > 1 ? VISIBLE : GONE);
        current = 0;
        showPage(0);
        playing = autoPlay && pages.size() > 1;
        if (playing) {
            handler.postDelayed(playTask, delayTime);
        }
        return this;
    }

    public void stopAutoPlay() {
        playing = false;
        handler.removeCallbacks(playTask);
    }

    /** Stops auto play and drops anything still queued. */
    public void releaseBanner() {
        playing = false;
        handler.removeCallbacksAndMessages(null);
    }

    /** Number of pictures built by the last {@link #start()}. */
    public int getPageCount() {
        return pages.size();
    }

    /** Whether auto play is running. */
    public boolean isPlaying() {
        return playing;
    }

    /** The picture views built by the last {@link #start()}, in order. */
    public List<ImageView> getPageViews() {
        return Collections.unmodifiableList(new ArrayList<>(pages));
    }

    /**
     * This stub switches pages by making only the current picture visible, with no sliding
     * animation, whereas the library pages through its pictures in a ViewPager that scrolls; the
     * index wraps both ways, so with 3 pages an index of -1 gives ((-1 % 3) + 3) % 3 = 2, the last
     * picture.
     */
    private void showPage(int index) {
        if (pages.isEmpty()) {
            current = 0;
            return;
        }
        current = ((index % pages.size()) + pages.size()) % pages.size();
        for (int i = 0; i < pages.size(); i++) {
            pages.get(i).setVisibility(i == current ? VISIBLE : GONE);
            View dot = indicator.getChildAt(i);
            if (dot != null) {
                GradientDrawable shape = new GradientDrawable();
                shape.setShape(GradientDrawable.OVAL);
                shape.setColor(i == current ? DOT_COLOR_SELECTED : DOT_COLOR_NORMAL);
                dot.setBackground(shape);
                dot.setSelected(i == current);
            }
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                swiping = false;
                handler.removeCallbacks(playTask);
                break;
            case MotionEvent.ACTION_MOVE:
                if (isHorizontalSwipe(ev)) {
                    swiping = true;
                    ViewParent parent = getParent();
                    if (parent != null) {
                        parent.requestDisallowInterceptTouchEvent(true);
                    }
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                resumePlay();
                break;
            default:
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                swiping = false;
                handler.removeCallbacks(playTask);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!swiping && isHorizontalSwipe(ev)) {
                    swiping = true;
                }
                return true;
            case MotionEvent.ACTION_UP:
                float dx = ev.getX() - downX;
                if (swiping || Math.abs(dx) > touchSlop) {
                    showPage(dx < 0 ? current + 1 : current - 1);
                }
                swiping = false;
                resumePlay();
                return true;
            case MotionEvent.ACTION_CANCEL:
                swiping = false;
                resumePlay();
                return true;
            default:
                return true;
        }
    }

    private boolean isHorizontalSwipe(MotionEvent ev) {
        float dx = Math.abs(ev.getX() - downX);
        float dy = Math.abs(ev.getY() - downY);
        return pages.size() > 1 && dx > touchSlop && dx > dy;
    }

    private void resumePlay() {
        handler.removeCallbacks(playTask);
        if (playing) {
            handler.postDelayed(playTask, delayTime);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        resumePlay();
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeCallbacks(playTask);
        super.onDetachedFromWindow();
    }

    private int dp(int value) {
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }
}
