/*
 * Known returnCode strings that callers compare against HttpResult.getReturnCode.
 */
package com.norrerix.harp.http;

public class ResultCode {
    /**
     * 请求响应成功的请求码
     */
    public static final String SUCCESS = "PR0000";
    /**
     * 登录过期的响应吗
     */
    public static final String LOGIN_TIMEOUT = "ER9999";
    /**
     * 请求响应失败的请求码
     */
    public static final String FAILURE = "ER1111";
}
