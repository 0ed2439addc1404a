/*
 * Decides request success from HttpResult.requestStatus rather than returnCode.
 */
package com.norrerix.harp.http;

import com.norrerix.baselib.utils.ObjectUtils;

public class ResultUtils {
    private static final String SUCCESS = "success";
    private static final String ERROR = "error";
    private static final String EXCEPTION = "exception";

    public static boolean reqSuccess(HttpResult result){
        if (ObjectUtils.isEmpty(result))
            return false;

        // The match ignores case, so "SUCCESS" or "Success" also count. A null or empty result
        // gives false.
        return SUCCESS.equalsIgnoreCase(result.getRequestStatus());
    }
}
