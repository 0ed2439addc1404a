/*
 * Opens WeChat payment from an order result. pay builds an IWXAPI for the result's app id,
 * registers that id, copies the seven prepay fields into a PayReq and sends it. The single shared
 * instance keeps no state, because each call creates its own API object.
 */
package com.norrerix.harp.wxapi;

import com.norrerix.baselib.utils.AppUtils;
import com.norrerix.harp.bean.WXResult;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 微信支付：用下单返回的参数调起微信
 */
public class WXPayHelper {

    private static final WXPayHelper INSTANCE = new WXPayHelper();

    public static WXPayHelper getInstance() {
        return INSTANCE;
    }

    public void pay(WXResult result) {
        IWXAPI api = WXAPIFactory.createWXAPI(AppUtils.context, result.getAppid());
        api.registerApp(result.getAppid());
        PayReq req = new PayReq();
        req.appId = result.getAppid();
        req.partnerId = result.getPartnerid();
        req.prepayId = result.getPrepayid();
        req.packageValue = result.getPackageValue();
        req.nonceStr = result.getNoncestr();
        req.timeStamp = result.getTimestamp();
        req.sign = result.getSign();
        api.sendReq(req);
    }
}
