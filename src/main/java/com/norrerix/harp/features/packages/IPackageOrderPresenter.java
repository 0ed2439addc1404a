/*
 * Places package and class orders against the ADDSETMEALORDER endpoint and passes the result to
 * the view. The Alipay-style methods POST the id, the price as both order amount and real amount,
 * a zero discount and order state 1, then pass the returned alipay sign to orderBuy. The
 * WeChat-style methods send only pay type, id and price with a GET, hand the response body to
 * WXPayHelper, then call afterWXBuy. In all four methods, a return code other than PR0000 only
 * shows the return tip as a toast. Only onSuccess reaches the view.
 */
package com.norrerix.harp.features.packages;

import android.util.Log;

import com.norrerix.baselib.base.BasePresenter;
import com.norrerix.baselib.base.IModel;
import com.norrerix.baselib.utils.ObjectUtils;
import com.norrerix.baselib.utils.ToastUtils;
import com.norrerix.harp.bean.WXResult;
import com.norrerix.harp.features.packages.bean.Info45;
import com.norrerix.harp.features.packages.bean.PackageInfo;
import com.norrerix.harp.features.packages.bean.PaySing;
import com.norrerix.harp.global.URLConstants;
import com.norrerix.harp.http.HttpMethod;
import com.norrerix.harp.http.HttpResult;
import com.norrerix.harp.http.request.Params;
import com.norrerix.harp.wxapi.WXPayHelper;

import org.xutils.common.Callback;

public class IPackageOrderPresenter extends BasePresenter<IModel ,IPackageOrder.IPackageView> implements IPackageOrder.IPackageOrderPresenter {


    /**
     * rootView goes to the base presenter; the callbacks below reach the view through mRootView.
     */
    public IPackageOrderPresenter(IPackageOrder.IPackageView rootView) {
        super(rootView);
    }

    /**
     * 提交套餐订单并获取支付宝签名
     *
     */
    @Override
    public void getData(PackageInfo packageInfo, final int payType) {
        // payType is final so the anonymous callback can hand the same value back to orderBuy.
        Params params = new Params(URLConstants.ADDSETMEALORDER,null);
        params.addParameter("paytype",payType);
        params.addParameter("smealid",packageInfo.getId());
        // The price is sent twice, as ordermoney and as realitymoney, with privilegemoney fixed at
        // 0.00. A price of 99.00 gives 99.00, 0.00 and 99.00.
        params.addParameter("ordermoney",packageInfo.getPrice());
        params.addParameter("privilegemoney","0.00");
        params.addParameter("realitymoney",packageInfo.getPrice());
        params.addParameter("orderstate",1);
        Log.e("url",URLConstants.getSetmealInfo());
        HttpMethod.post(params, new Callback.CommonCallback<HttpResult<PaySing>>() {
            @Override
            public void onSuccess(HttpResult<PaySing> paySingHttpResult) {
                Log.e("返回数据",paySingHttpResult.getReturnTip());
                Log.e("返回数据",paySingHttpResult.toString());
                // Only the PR0000 return code leads to reading the body for the alipay sign.
                if(ObjectUtils.equals(paySingHttpResult.getReturnCode(),"PR0000")){
                    PaySing paySing = paySingHttpResult.getBody();
                    Log.e("返回数据",paySing.toString());
                    // The view decides from payType how to use the sign.
                    mRootView.orderBuy(payType,paySing.getAlipaySign());
                }else{
                    // Any other code shows the server's return tip, and the view is not called.
                    ToastUtils.showToast(paySingHttpResult.getReturnTip());
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {

            }

            @Override
            public void onCancelled(CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        });

    }

    @Override
    public void getClassesData(Info45 info45, final int payType) {
        // Same request and handling as getData, except that the id and price come from an Info45
        // class entry instead of a PackageInfo.
        Params params = new Params(URLConstants.ADDSETMEALORDER,null);
        params.addParameter("paytype",payType);
        params.addParameter("smealid",info45.getId());
        params.addParameter("ordermoney",info45.getPrice());
        params.addParameter("privilegemoney","0.00");
        params.addParameter("realitymoney",info45.getPrice());
        params.addParameter("orderstate",1);
        Log.e("url",URLConstants.getSetmealInfo());
        HttpMethod.post(params, new Callback.CommonCallback<HttpResult<PaySing>>() {
            @Override
            public void onSuccess(HttpResult<PaySing> paySingHttpResult) {
                Log.e("返回数据",paySingHttpResult.getReturnTip());
                Log.e("返回数据",paySingHttpResult.toString());
                if(ObjectUtils.equals(paySingHttpResult.getReturnCode(),"PR0000")){
                    PaySing paySing = paySingHttpResult.getBody();
                    Log.e("返回数据",paySing.toString());
                    mRootView.orderBuy(payType,paySing.getAlipaySign());
                }else{
                    ToastUtils.showToast(paySingHttpResult.getReturnTip());
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {

            }

            @Override
            public void onCancelled(CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        });


    }

    @Override
    public void getDataWX(PackageInfo packageInfo, int payType) {
        // WeChat variant: only paytype, smealid and ordermoney are set, and the request below is a
        // GET rather than a POST.
        Params params = new Params(URLConstants.ADDSETMEALORDER,null);
        params.addParameter("paytype",payType);
        params.addParameter("smealid",packageInfo.getId());
        params.addParameter("ordermoney",packageInfo.getPrice());
        HttpMethod.get(params, new Callback.CommonCallback<HttpResult<WXResult>>() {
            @Override
            public void onSuccess(HttpResult<WXResult> wxResultHttpResult) {
                if(ObjectUtils.equals(wxResultHttpResult.getReturnCode(),"PR0000")){
                    // The body is typed as WXResult and is passed straight to WXPayHelper.
                    WXPayHelper.getInstance().pay(wxResultHttpResult.getBody());
                    // afterWXBuy is called in the same callback, right after pay returns.
                    mRootView.afterWXBuy();
                }else{
                    ToastUtils.showToast(wxResultHttpResult.getReturnTip());
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {

            }

            @Override
            public void onCancelled(CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        });

    }

    @Override
    public void getClassesDataWX(Info45 info45, int payType) {
        // Same as getDataWX, with the id and price taken from an Info45 entry.
        Params params = new Params(URLConstants.ADDSETMEALORDER,null);
        params.addParameter("paytype",payType);
        params.addParameter("smealid",info45.getId());
        params.addParameter("ordermoney",info45.getPrice());
        HttpMethod.get(params, new Callback.CommonCallback<HttpResult<WXResult>>() {
            @Override
            public void onSuccess(HttpResult<WXResult> wxResultHttpResult) {
                if(ObjectUtils.equals(wxResultHttpResult.getReturnCode(),"PR0000")){
                    WXPayHelper.getInstance().pay(wxResultHttpResult.getBody());
                    mRootView.afterWXBuy();
                }else{
                    ToastUtils.showToast(wxResultHttpResult.getReturnTip());
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {

            }

            @Override
            public void onCancelled(CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        });


    }
}
