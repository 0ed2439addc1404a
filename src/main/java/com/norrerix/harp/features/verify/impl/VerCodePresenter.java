/*
 * Validates a phone number, posts it with a type code to the verification-code endpoint, and
 * reports back through the view. Empty input gets a message and sendVerifyFailure; a server reply
 * shows its tip, and a non-success code, an error or a cancellation calls sendVerifyFailure. The
 * pending request handle is kept so onDestroy can cancel it.
 */
package com.norrerix.harp.features.verify.impl;

import com.norrerix.baselib.base.BasePresenter;
import com.norrerix.baselib.base.IModel;
import com.norrerix.baselib.utils.CommonUtil;
import com.norrerix.baselib.utils.ObjectUtils;
import com.norrerix.harp.features.verify.IVerCode;
import com.norrerix.harp.global.URLConstants;
import com.norrerix.harp.http.HttpMethod;
import com.norrerix.harp.http.HttpResult;
import com.norrerix.harp.http.request.Params;

import org.xutils.common.Callback;

public class VerCodePresenter extends BasePresenter<IModel, IVerCode.IVerCodeView> implements
        IVerCode.IVerCodePresenter {
    /**
     * Holds only the latest request; a second call overwrites it, so onDestroy cancels just the
     * last one.
     */
    private Callback.Cancelable getVerifyCancelable;

    public VerCodePresenter(IVerCode.IVerCodeView iVerCodeView) {
        super(iVerCodeView);
    }

    @Override public void getVerifyCode(String phone, int type) {
        if (ObjectUtils.isEmpty(phone)) {
            mRootView.showMessage("手机号为空");
            mRootView.sendVerifyFailure();
            return;
        }
        // A false result from checkPhone ends the request with only sendVerifyFailure; this method
        // shows no message for it.
        if (!CommonUtil.checkPhone(phone, true)) {
            mRootView.sendVerifyFailure();
            return;
        }
        Params params = new Params(URLConstants.GET_VER_CODE, null);
        params.addParameter("telephone", phone);
        params.addParameter("type", type);//1--用户登录 2--忘记密码
        getVerifyCancelable = HttpMethod.post(params, new Callback.CommonCallback<HttpResult>() {
            @Override public void onSuccess(HttpResult result) {
                mRootView.showMessage(result.getReturnTip());
                // Any return code other than PR0000 counts as a failure, even though its tip was
                // already shown above.
                if (!ObjectUtils.equals(result.getReturnCode(), "PR0000")) {
                    mRootView.sendVerifyFailure();
                }
            }

            @Override public void onError(Throwable ex, boolean isOnCallback) {
                mRootView.sendVerifyFailure();
            }

            @Override public void onCancelled(Callback.CancelledException cex) {
                mRootView.sendVerifyFailure();
            }

            @Override public void onFinished() {

            }
        });
    }

    @Override public void onDestroy() {
        super.onDestroy();
        if (ObjectUtils.isNotEmpty(getVerifyCancelable)) {
            getVerifyCancelable.cancel();
        }
    }
}
