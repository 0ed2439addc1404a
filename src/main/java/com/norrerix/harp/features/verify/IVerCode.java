/*
 * Pairs the presenter and view contracts for requesting a verification code for a phone number and
 * reporting failure.
 */
package com.norrerix.harp.features.verify;

import com.norrerix.baselib.base.IPresenter;
import com.norrerix.baselib.base.IView;

/**
 * 类功能：获取验证码相关
 */

public interface IVerCode {
    interface IVerCodePresenter extends IPresenter {
        void getVerifyCode(String phone, int type);
    }

    interface IVerCodeView extends IView {
        void sendVerifyFailure();
    }
}
