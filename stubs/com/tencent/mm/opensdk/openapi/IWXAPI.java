// Stand-in for the WeChat open SDK: billing stand-in; no payment is ever made (always unpaid).
package com.tencent.mm.opensdk.openapi;

import com.tencent.mm.opensdk.modelbase.BaseReq;

/** Handle to WeChat for one app id. */
public interface IWXAPI {
    boolean registerApp(String appId);

    boolean sendReq(BaseReq req);
}
