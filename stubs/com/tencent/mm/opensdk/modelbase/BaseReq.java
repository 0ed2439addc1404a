// Stand-in for the WeChat open SDK: billing stand-in; no payment is ever made (always unpaid).
package com.tencent.mm.opensdk.modelbase;

/** A request handed to WeChat. */
public abstract class BaseReq {
}
