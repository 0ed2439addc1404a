/*
 * Logs the stored current user into the Tencent SDKs as a nested chain. The user id saved in
 * shared preferences selects a User row, and that row's account name and password drive a TLS
 * password login. On TLS success, the returned identifier yields a user signature, which goes
 * first to the iLive login and then, inside its success handler, to the TIM login. Only when all
 * three succeed does the view get lunch and the is_login flag get saved. Each SDK callback that
 * ends the chain hides the loading bar.
 */
package com.norrerix.harp.features.launch.loginTX;

import com.norrerix.baselib.base.BasePresenter;
import com.norrerix.baselib.base.IModel;
import com.norrerix.baselib.utils.SPUtils;
import com.norrerix.baselib.utils.ToastUtils;
import com.norrerix.harp.bean.User;
import com.norrerix.harp.db.DbHelper;
import com.norrerix.harp.db.UserDbConfig;
import com.tencent.TIMCallBack;
import com.tencent.TIMManager;
import com.tencent.ilivesdk.ILiveCallBack;
import com.tencent.ilivesdk.core.ILiveLoginManager;

import org.xutils.DbManager;
import org.xutils.common.util.LogUtil;
import org.xutils.ex.DbException;

import tencent.tls.platform.TLSErrInfo;
import tencent.tls.platform.TLSHelper;
import tencent.tls.platform.TLSPwdLoginListener;
import tencent.tls.platform.TLSUserInfo;

public class LoginLiveIMPresenter extends BasePresenter<IModel, ILoginLiveIM.ILoginLiveIMView> implements ILoginLiveIM.ILoginLiveIMPresenter {
    public LoginLiveIMPresenter(ILoginLiveIM.ILoginLiveIMView rootView) {
        super(rootView);
    }

    @Override
    public void loginLiveIM() {
        // Every SDK callback below that stops the chain calls hideLoading to close this.
        mRootView.showLoading();
        String userId = SPUtils.getString("user_id", "");
        final DbManager dbManager = DbHelper.getDao(UserDbConfig.class);

        try {
            // This looks up the User by primary key; a DbException here skips the whole login and
            // is only printed by the catch at the bottom.
            final User userInfo = dbManager.findById(User.class, userId);
            final TLSHelper tlsHelper = TLSHelper.getInstance();

            LogUtil.i("腾讯云帐号：" + userInfo.getTxusername());

            // The stored password string is turned into bytes with the platform default charset
            // before being passed to TLS.
            tlsHelper.TLSPwdLogin(userInfo.getTxusername(), userInfo.getTxpassword().getBytes(), new TLSPwdLoginListener() {
                @Override
                public void OnPwdLoginSuccess(final TLSUserInfo tlsUserInfo) {
                    LogUtil.i(tlsUserInfo.toString());
                    // The signature comes from the TLS helper for the identifier just returned,
                    // and both later logins reuse it.
                    final String userSig = tlsHelper.getUserSig(tlsUserInfo.identifier);
                    ILiveLoginManager.getInstance().iLiveLogin(userInfo.getTxusername(), userSig, new ILiveCallBack() {
                        @Override
                        public void onSuccess(Object data) {
                            // TIM logs in with the TLS identifier, while the iLive call above used
                            // the stored account name.
                            TIMManager.getInstance().login(tlsUserInfo.identifier, userSig, new TIMCallBack() {
                                @Override
                                public void onError(int i, String s) {
                                    // A TIM failure is only logged, with no toast, and the screen
                                    // stays open.
                                    mRootView.hideLoading();
                                    LogUtil.e(s);
                                }

                                @Override
                                public void onSuccess() {
                                    mRootView.hideLoading();
                                    // lunch runs before the flag is saved; the activity finishes
                                    // inside it, but this callback still goes on to save is_login.
                                    mRootView.lunch();
                                    SPUtils.saveBoolean("is_login", true);
                                }
                            });
                        }

                        @Override
                        public void onError(String module, int errCode, String errMsg) {
                            // An iLive failure is the only error in this chain that is shown to
                            // the user as a toast.
                            mRootView.hideLoading();
                            LogUtil.e(errMsg);
                            ToastUtils.showToast(errMsg);
                        }
                    });
                }

                @Override
                public void OnPwdLoginReaskImgcodeSuccess(byte[] bytes) {
                    // The image-code callbacks end the chain: they log and close the loading bar
                    // without starting the next login.
                    LogUtil.e(bytes.toString());
                    mRootView.hideLoading();
                }

                @Override
                public void OnPwdLoginNeedImgcode(byte[] bytes, TLSErrInfo tlsErrInfo) {
                    LogUtil.e(tlsErrInfo.toString());
                    mRootView.hideLoading();
                }

                @Override
                public void OnPwdLoginFail(TLSErrInfo tlsErrInfo) {
                    // Failure and timeout both just log the TLS error and close the loading bar.
                    LogUtil.e(tlsErrInfo.toString());
                    mRootView.hideLoading();
                }

                @Override
                public void OnPwdLoginTimeout(TLSErrInfo tlsErrInfo) {
                    LogUtil.e(tlsErrInfo.toString());
                    mRootView.hideLoading();
                }
            });
        } catch (DbException e) {
            e.printStackTrace();
        }
    }
}
