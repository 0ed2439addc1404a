/*
 * Test helper for a payment button and a share panel. addWxPayBtn appends a button to an
 * activity's content view, and each tap calls request, which sends an order query and, when the
 * return code is PR0000, passes the response body to the WXPayHelper singleton. shareTest opens a
 * share panel with the text hello for three platforms and shows a toast on result, error or
 * cancel.
 */
package com.norrerix.harp.features.sample;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.norrerix.baselib.utils.ObjectUtils;
import com.norrerix.baselib.utils.ToastUtils;
import com.norrerix.harp.bean.WXResult;
import com.norrerix.harp.global.URLConstants;
import com.norrerix.harp.http.HttpMethod;
import com.norrerix.harp.http.HttpResult;
import com.norrerix.harp.http.request.Params;
import com.norrerix.harp.wxapi.WXPayHelper;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.xutils.common.Callback;

public class WxPayTest {

    /**
     * Used to create the button and, in shareTest, cast to Activity, so shareTest needs an
     * Activity here or throws ClassCastException.
     */
    private Context context;

    public WxPayTest(Context context) {
        this.context = context;
    }

    public void addWxPayBtn(Activity activity) {
        Button btn = new Button(context);
        btn.setText("微信支付0.01");
        btn.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // android.R.id.content is the root that holds the activity's own layout; every call
        // appends one more wrap-sized button to it.
        ViewGroup viewGroup = (ViewGroup) activity.findViewById(android.R.id.content);
        viewGroup.addView(btn);

        btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                request();
            }
        });
    }

    private void request() {

        Params params = new Params(URLConstants.ADDSETMEALORDER, null);

        params.addParameter("paytype", 1);
        params.addParameter("smealid", 1);
        // ordermoney is sent as the text 0.01 while paytype and smealid are ints.
        params.addParameter("ordermoney","0.01");

        HttpMethod.get(params, new Callback.CommonCallback<HttpResult<WXResult>>(){

            @Override
            public void onCancelled(Callback.CancelledException arg0) {
            }

            @Override
            public void onError(Throwable arg0, boolean arg1) {
            }

            @Override
            public void onFinished() {
            }

            @Override
            public void onSuccess(HttpResult<WXResult> arg0) {

                // Any other return code, and any error or cancellation, ends without feedback.
                if (ObjectUtils.equals(arg0.getReturnCode(), "PR0000")) {
                    WXResult result = arg0.getBody();

                    WXPayHelper.getInstance().pay(result);
                }
            }
        });
    }

    public void shareTest() {

        UMShareListener mShareListener = new UMShareListener() {
            @Override
            public void onResult(SHARE_MEDIA platform) {
                ToastUtils.showToast("成功了");
            }

            @Override
            public void onError(SHARE_MEDIA platform, Throwable t) {
                ToastUtils.showToast("失败");
            }

            @Override
            public void onCancel(SHARE_MEDIA platform) {
                ToastUtils.showToast("取消");
            }

            @Override
            public void onStart(SHARE_MEDIA share_media) {

            }
        };

        // The share panel offers only SINA, QQ and WEIXIN and reports through mShareListener.
        new ShareAction((Activity)context).withText("hello")
                .setDisplayList(SHARE_MEDIA.SINA, SHARE_MEDIA.QQ, SHARE_MEDIA.WEIXIN)
                .setCallback(mShareListener).open();

    }


}
