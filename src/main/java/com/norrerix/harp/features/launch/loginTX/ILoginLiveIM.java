/*
 * Declares the paired view and presenter contracts: the presenter runs the login, and the view is
 * told to lunch once it succeeds.
 */
package com.norrerix.harp.features.launch.loginTX;

import com.norrerix.baselib.base.IPresenter;
import com.norrerix.baselib.base.IView;

public class ILoginLiveIM {
    interface ILoginLiveIMView extends IView{
        void lunch();
    }

    interface ILoginLiveIMPresenter extends IPresenter{
        void loginLiveIM();
    }
}
