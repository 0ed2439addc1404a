package com.norrerix.harp.bean;

/**
 * 分享图片地址，与TeaErwmPic同形
 */
public class ShareImg extends TeaErwmPic {
}
