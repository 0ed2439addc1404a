package com.norrerix.harp.bean;

/**
 * 分享图片地址
 */
public class ShareImg {
    private String picPath;

    public String getPicPath() {
        return picPath;
    }
}
