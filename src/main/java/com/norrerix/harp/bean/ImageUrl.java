/*
 * Read-only holder for the address the server returns after an upload, printed by toString as
 * ImageUrl{url='...'}.
 */
package com.norrerix.harp.bean;

/**
 * 上传文件后服务器返回的地址
 */
public class ImageUrl {
    private String url;

    public String getUrl() {
        return url;
    }

    @Override
    public String toString() {
        return "ImageUrl{url='" + url + "'}";
    }
}
