/*
 * Puts the target inside a FrameLayout container that takes the target's place in its parent, so
 * the target needs a parent when this is built. showCallback creates each page class once, caches
 * its view and shows only that page. showSuccess hides every page. The loading bar is created on
 * first use, stays on top, and is shown and hidden separately from the pages, so neither
 * showCallback nor showSuccess changes it.
 */
package com.norrerix.baselib.view.load.core;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.norrerix.baselib.view.load.callback.Callback;

import java.util.HashMap;
import java.util.Map;

/**
 * 控制一个目标的状态页。The container holds the target first, then the pages in the order they were
 * first shown, and the loading bar overlay on top. At first the target is shown.
 */

public class LoadService {
    private Context context;
    private FrameLayout container;
    private View targetView;
    private Callback.OnReloadListener onReloadListener;
    /**
     * Keyed by Callback class, so each class is instantiated once and its view is reused on later
     * calls.
     */
    private Map<Class<? extends Callback>, View> pages = new HashMap<>();
    private FrameLayout loadingBar;

    LoadService(View targetView, Context context, Callback.OnReloadListener onReloadListener) {
        this.targetView = targetView;
        this.context = context;
        this.onReloadListener = onReloadListener;
        container = new FrameLayout(context);
        // The container takes the target's index and layout params, so the parent lays it out as
        // it laid out the target.
        ViewGroup parent = (ViewGroup) targetView.getParent();
        // Removing the target and then adding the container at the same index keeps the sibling
        // order. Reusing the target's params keeps values such as a LinearLayout weight.
        int index = parent.indexOfChild(targetView);
        ViewGroup.LayoutParams params = targetView.getLayoutParams();
        parent.removeViewAt(index);
        // The target fills the container, so the container sizes itself as the target did.
        container.addView(targetView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        parent.addView(container, index, params);
    }

    /**
     * 显示指定的状态页，目标被隐藏（INVISIBLE，仍占位）
     */
    public void showCallback(Class<? extends Callback> callbackClass) {
        View page = pages.get(callbackClass);
        if (page == null) {
            Callback callback;
            try {
                // newInstance fails for abstract classes, non-static inner classes and non-public
                // constructors. Each of these surfaces as the IllegalArgumentException below.
                callback = callbackClass.newInstance();
            } catch (Exception e) {
                throw new IllegalArgumentException("Callback needs a public no-argument constructor: " + callbackClass, e);
            }
            page = callback.getRootView(context, onReloadListener);
            pages.put(callbackClass, page);
            // Index 1 keeps every page above the target and below the loading bar.
            container.addView(page, 1, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        for (View view : pages.values()) {
            // Exactly one page stays VISIBLE; all the others become GONE and take no space.
            view.setVisibility(view == page ? View.VISIBLE : View.GONE);
        }
        // INVISIBLE keeps the target measured, so a wrap_content container keeps its size while a
        // page is showing.
        targetView.setVisibility(View.INVISIBLE);
    }

    /**
     * 显示目标，隐藏所有状态页
     */
    public void showSuccess() {
        for (View view : pages.values()) {
            view.setVisibility(View.GONE);
        }
        // The loading bar keeps its current visibility here; it is hidden only through
        // hindLoadingBar.
        targetView.setVisibility(View.VISIBLE);
    }

    /**
     * 在当前内容上方显示加载进度条，内容不可点击
     */
    public void showLoadingBar() {
        showLoadingBar(true);
    }

    /**
     * 在当前内容上方显示加载进度条，内容保持显示
     *
     * @param blockTouch true时下方内容不接收点击；false时仍可点击和滑动
     */
    public void showLoadingBar(boolean blockTouch) {
        if (loadingBar == null) {
            loadingBar = new FrameLayout(context);
            loadingBar.addView(new ProgressBar(context), new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
            // Added last, so it is the top child. Pages added later are inserted at index 1 and
            // therefore stay below it.
            container.addView(loadingBar, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        // A clickable overlay consumes touches, so views below it receive none. A non-clickable
        // overlay with no listener lets touches pass through.
        loadingBar.setClickable(blockTouch);
        loadingBar.setVisibility(View.VISIBLE);
    }

    /**
     * 隐藏加载进度条
     */
    public void hindLoadingBar() {
        if (loadingBar != null) {
            // Does nothing if the bar has never been shown.
            loadingBar.setVisibility(View.GONE);
        }
    }
}
