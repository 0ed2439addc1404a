/*
 * Runs the change-password request for a screen that also needs login features, and hands login
 * and the stored mobile number to a wrapped LoginPresenter. findPwd checks its three inputs, posts
 * them to the update-password endpoint and reports back through the view. It shows the server's
 * message on any reply and calls findPwdSuccess only for code "PR0000". onDestroy tears down the
 * wrapped presenter and cancels any pending request.
 */
package com.norrerix.harp.features.launch.login;

import com.norrerix.baselib.base.BasePresenter;
import com.norrerix.baselib.base.IModel;
import com.norrerix.baselib.utils.ObjectUtils;
import com.norrerix.harp.global.URLConstants;
import com.norrerix.harp.http.HttpMethod;
import com.norrerix.harp.http.HttpResult;
import com.norrerix.harp.http.request.Params;

import org.xutils.common.Callback;

/**
 * 修改密码
 */
public class ChangePwdPresenter extends BasePresenter<IModel, ILogin.ILoginView> implements ILogin.ILoginPresenter {

    private LoginPresenter  loginPresenter;
    /**
     * Holds only the most recent post. A second findPwd call replaces it, and onDestroy cancels
     * whichever one is current.
     */
    private Callback.Cancelable changePwdCancelable;

    public ChangePwdPresenter(LoginPresenter loginPresenter, ILogin.ILoginView rootView) {
        super(rootView);
        this.loginPresenter = loginPresenter;
    }

    @Override
    public void login(String mobile, String pwd, String verify, boolean isPwdWay) {
        loginPresenter.login(mobile,pwd,verify,isPwdWay);
    }

    @Override
    public String getHistoryMobile() {
        return loginPresenter.getHistoryMobile();
    }

    @Override
    public void findPwd(String mobile,String pwd,String verify) {
        // Checks run in order: mobile, then code, then password. The first empty one is shown and
        // nothing is sent, so an empty mobile with an empty password reports only the mobile.
        if(ObjectUtils.isEmpty(mobile)){
            mRootView.showMessage("手机号为空");
            return;
        }
        if(ObjectUtils.isEmpty(verify)){
            mRootView.showMessage("验证码为空");
            return;
        }
        if(ObjectUtils.isEmpty(pwd)){
            mRootView.showMessage("密码为空");
            return;
        }
        Params params = new Params(URLConstants.UPDATE_PWD,null);
        params.addParameter("telephone",mobile);
        params.addParameter("verificationCode",verify);
        params.addParameter("password",pwd);

        // The bar shown here is hidden in onError, onCancelled and onFinished; onSuccess leaves
        // hiding it to onFinished.
        mRootView.showLoading();
        changePwdCancelable = HttpMethod.post(params, new Callback.CommonCallback<HttpResult>() {
            @Override
            public void onSuccess(HttpResult httpResult) {
                // The server's tip is shown for every reply, even one with a failing code; only
                // "PR0000" goes on to findPwdSuccess.
                mRootView.showMessage(httpResult.getReturnTip());
                if(ObjectUtils.equals(httpResult.getReturnCode(),"PR0000")){
                    mRootView.findPwdSuccess();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                mRootView.showMessage("修改失败");
                mRootView.hideLoading();
            }

            @Override
            public void onCancelled(CancelledException e) {
                mRootView.hideLoading();
            }

            @Override
            public void onFinished() {
                mRootView.hideLoading();
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The wrapped presenter is torn down here along with this one.
        loginPresenter.onDestroy();
        if(ObjectUtils.isNotEmpty(changePwdCancelable))
            changePwdCancelable.cancel();
    }
}
