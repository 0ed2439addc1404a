/*
 * Read-only holder for one carousel item: the picture address and the link it opens.
 */
package com.norrerix.harp.bean;

/**
 * 订课页轮播图：图片地址和点击打开的链接
 */
public class Banner {
    private String pictureurl;
    private String url;

    public String getPictureurl() {
        return pictureurl;
    }

    public String getUrl() {
        return url;
    }
}
