/*
 * Response envelope whose fields are read only through getters, with no setters.
 */
package com.norrerix.harp.http;

import org.xutils.http.annotation.HttpResponse;

/**
 * Names GsonResponseParser as the parser for results declared as HttpResult.
 */
@HttpResponse(parser = GsonResponseParser.class)
public class HttpResult<T> {
    /**
     * 返回码
     */
    private String returnCode;
    /**
     * 请求结果状态
     */
    private String requestStatus;
    /**
     * 返回提示
     */
    private String returnTip;
    /**
     * 携带结果
     */
    private T body;

    public String getReturnCode() {
        return returnCode;
    }

    public String getRequestStatus() {
        return requestStatus;
    }

    public String getReturnTip() {
        return returnTip;
    }

    public T getBody() {
        return body;
    }
}
