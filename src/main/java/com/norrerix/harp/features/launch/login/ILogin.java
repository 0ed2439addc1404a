/*
 * Pairs the login screens' view callbacks with the presenter calls they make: login, the stored
 * mobile number and password reset, with results returned through lunchAct, loginSuccess and
 * findPwdSuccess.
 */
package com.norrerix.harp.features.launch.login;

import android.content.Intent;

import com.norrerix.baselib.base.IPresenter;
import com.norrerix.baselib.base.IView;

public interface ILogin {

    interface ILoginView extends IView{
        void lunchAct(Intent intent);
        void loginSuccess();
        void findPwdSuccess();
    }
    interface ILoginPresenter extends IPresenter{
        void login(String mobile,String pwd,String verify,boolean isPwdWay);
        String getHistoryMobile();

        void findPwd(String mobile, String pwd, String code);
    }
}
