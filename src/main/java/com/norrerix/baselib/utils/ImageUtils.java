/*
 * Loads URLs into ImageViews with Glide. Every display variant builds RequestOptions and passes
 * them to load, which skips a null view or an empty url. The variants differ only in options:
 * plain, circle crop, centre crop with rounded corners given in dp, or a placeholder.
 * displayChatHead and displayBanner reuse these paths.
 */
package com.norrerix.baselib.utils;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;

/**
 * 图片加载工具（Glide）。A null view or a null/empty url loads nothing.
 */

public class ImageUtils {

    private ImageUtils() {
    }

    public static void display(ImageView view, String url) {
        load(view, url, new RequestOptions());
    }

    /**
     * @param circle true为圆形裁剪
     */
    public static void display(ImageView view, String url, boolean circle) {
        load(view, url, circle ? RequestOptions.circleCropTransform() : new RequestOptions());
    }

    /**
     * 圆角图片，先居中裁剪再切圆角
     *
     * @param radius 圆角半径，单位dp
     */
    public static void display(ImageView view, String url, int radius) {
        // The order matters: CenterCrop fills the view first, then the corners are cut from the
        // cropped result, with the radius converted from dp to px.
        load(view, url, new RequestOptions().transforms(new CenterCrop(), new RoundedCorners(UIUtils.dp2px(radius))));
    }

    /**
     * @param placeholder 占位图，加载中和加载失败时显示；url为空时也直接显示它，以免复用的条目留着旧图
     * @param circle      true为圆形裁剪
     */
    public static void display(ImageView view, String url, int placeholder, boolean circle) {
        // With a null view this check is skipped and load returns without doing anything.
        if (view != null && ObjectUtils.isEmpty(url)) {
            view.setImageResource(placeholder);
            return;
        }
        RequestOptions options = circle ? RequestOptions.circleCropTransform() : new RequestOptions();
        // The placeholder is added on top of either the circle or the plain options.
        load(view, url, options.placeholder(placeholder));
    }

    /**
     * 圆形头像
     */
    public static void displayChatHead(ImageView view, String url) {
        displayChatHead(view, url, true);
    }

    /**
     * 头像
     *
     * @param circle true为圆形裁剪
     */
    public static void displayChatHead(ImageView view, String url, boolean circle) {
        display(view, url, circle);
    }

    /**
     * 轮播图，原样加载
     */
    public static void displayBanner(ImageView view, String url) {
        load(view, url, new RequestOptions());
    }

    private static void load(ImageView view, String url, RequestOptions options) {
        if (view == null || ObjectUtils.isEmpty(url)) {
            return;
        }
        // Glide ties the request to the view's host lifecycle and loads the result into the view.
        Glide.with(view).load(url).apply(options).into(view);
    }
}
