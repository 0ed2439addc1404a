// Stand-in for the WeChat open SDK: billing stand-in; no payment is ever made (always unpaid).
package com.tencent.mm.opensdk.openapi;

import android.content.Context;

import com.tencent.mm.opensdk.modelbase.BaseReq;

/**
 * Makes IWXAPI handles. There is no WeChat here: a sent request is only kept (readable through
 * {@link #getLastSent()}) and never paid; no answer ever comes back.
 */
public class WXAPIFactory {
    private static volatile BaseReq lastSent;

    public static IWXAPI createWXAPI(Context context, String appId) {
        return new IWXAPI() {
            @Override
            public boolean registerApp(String id) {
                return true;
            }

            @Override
            public boolean sendReq(BaseReq req) {
                lastSent = req;
                return true;
            }
        };
    }

    /** The request sent last, or null. */
    public static BaseReq getLastSent() {
        return lastSent;
    }
}
