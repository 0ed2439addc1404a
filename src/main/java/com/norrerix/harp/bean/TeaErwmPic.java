/*
 * Read-only holder for a teacher QR-code image path, which ShareImg reuses.
 */
package com.norrerix.harp.bean;

/**
 * 老师二维码图片地址
 */
public class TeaErwmPic {
    private String picPath;

    public String getPicPath() {
        return picPath;
    }
}
