/*
 * Drives the login screen: it checks the phone number plus either a password or a verification
 * code, posts to a login or password-reset endpoint through HttpMethod, and reports each outcome
 * to the view. A successful login reply stores the token and user id with SPUtils and saves the
 * User row in the user database before the view is told. getHistoryMobile later reads that stored
 * id back to find the saved phone number. The two request handles are kept in fields so onDestroy
 * can cancel them. Separate methods chain a TLS password login, a signature lookup and the live/IM
 * logins through nested callbacks, and encrypt builds an MD5 hex string.
 */
package com.norrerix.harp.features.launch.login;

import android.os.Build;
import android.util.Log;

import com.norrerix.baselib.base.BasePresenter;
import com.norrerix.baselib.base.IModel;
import com.norrerix.baselib.chat2.utils.PushUtil;
import com.norrerix.baselib.utils.ObjectUtils;
import com.norrerix.baselib.utils.SPUtils;
import com.norrerix.baselib.utils.ToastUtils;
import com.norrerix.harp.bean.User;
import com.norrerix.harp.db.DbHelper;
import com.norrerix.harp.db.UserDbConfig;
import com.norrerix.harp.global.URLConstants;
import com.norrerix.harp.http.HttpMethod;
import com.norrerix.harp.http.HttpResult;
import com.norrerix.harp.http.request.Params;
import com.tencent.TIMCallBack;
import com.tencent.TIMManager;
import com.tencent.ilivesdk.ILiveCallBack;
import com.tencent.ilivesdk.core.ILiveLoginManager;
import com.tencent.qcloud.presentation.event.MessageEvent;

import java.security.MessageDigest;

import org.xutils.DbManager;
import org.xutils.common.Callback;
import org.xutils.common.util.LogUtil;
import org.xutils.ex.DbException;

import tencent.tls.platform.TLSErrInfo;
import tencent.tls.platform.TLSHelper;
import tencent.tls.platform.TLSPwdLoginListener;
import tencent.tls.platform.TLSUserInfo;

public class LoginPresenter extends BasePresenter<IModel, ILogin.ILoginView> implements ILogin.ILoginPresenter {

    /**
     * Handle of the latest login request; each call to login overwrites it, so onDestroy can
     * cancel only the most recent one.
     */
    private Callback.Cancelable loginCancelable;
    /**
     * Handle of the latest findPwd request, overwritten and cancelled the same way as
     * loginCancelable.
     */
    private Callback.Cancelable findPwdCancelable;

    public LoginPresenter(ILogin.ILoginView rootView) {
        super(rootView);
    }

    @Override
    public void login(final String phone, String pwd, String verifyCode, boolean isVerify) {
        // Checks run in order: phone first, then only the code or only the password, depending on
        // isVerify. The other credential is ignored, so isVerify true with an empty pwd and code
        // "1234" still passes.
        if (ObjectUtils.isEmpty(phone)) {
            mRootView.showMessage("手机号为空");
            return;
        }
        if (isVerify) {
            if (ObjectUtils.isEmpty(verifyCode)) {
                mRootView.showMessage("验证码为空");
                return;
            }
        } else {
            if (ObjectUtils.isEmpty(pwd)) {
                mRootView.showMessage("密码为空");
                return;
            }
        }
        Params params;
        // isVerify picks both the endpoint and the name of the credential parameter; telephone is
        // added to either request below.
        if (isVerify) {
            params = new Params(URLConstants.LOGIN_BY_VERIFY, null);
            params.addParameter("verificationCode", verifyCode);
        } else {
            params = new Params(URLConstants.LOGIN_BY_PWD, null);
            params.addParameter("password", pwd);
        }

        params.addParameter("telephone", phone);
        // Loading starts before the request, and every callback path below that can end the
        // request calls hideLoading.
        mRootView.showLoading();
        loginCancelable = HttpMethod.post(params, new Callback.CommonCallback<HttpResult<User>>() {
            @Override
            public void onSuccess(HttpResult<User> result) {
                // Only the return code "PR0000" counts as success; any other code shows the
                // server's tip instead.
                if (ObjectUtils.equals(result.getReturnCode(), "PR0000")) {
                    User user = result.getBody();
                    // Token and user_id are written before the database save, so they persist even
                    // if saveOrUpdate throws; getHistoryMobile reads user_id back.
                    SPUtils.saveString("token", user.getToken());
                    SPUtils.saveString("user_id", user.getId());
                    DbManager db = DbHelper.getDao(UserDbConfig.class);
                    // A DbException is only printed, and the finally block still decides the
                    // outcome, so a failed database write does not block login.
                    try {
                        db.saveOrUpdate(user);
                    } catch (DbException e) {
                        e.printStackTrace();
                    } finally {
                        // Success also needs non-empty txusername and txpassword. Without them,
                        // the token and id already saved stay in place, the view gets an error
                        // message, and is_login is not written.
                        if (ObjectUtils.isNotEmpty(user.getTxusername()) && ObjectUtils.isNotEmpty(user.getTxpassword())) {
                            mRootView.showMessage("登录成功");
                            mRootView.hideLoading();
                            mRootView.loginSuccess();
                            SPUtils.saveBoolean("is_login", true);
                        } else {
                            mRootView.hideLoading();
                            mRootView.showMessage("用户返回信息不完整");
                        }
                    }
                } else {
                    mRootView.hideLoading();
                    mRootView.showMessage(result.getReturnTip());
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // A network failure only hides loading; the user sees no message.
                mRootView.hideLoading();
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                mRootView.hideLoading();
            }

            @Override
            public void onFinished() {
            }
        });
    }

    /**
     * Login runs in four steps, each in the previous step's callback: TLS password login, then
     * getUserSig for the returned identifier, then iLiveLogin, then TIMManager login. Only the
     * last success marks is_login and calls loginSuccess.
     */
    private void loginLive(final String loginNum, String pwd) {
        final TLSHelper tlsHelper = TLSHelper.getInstance();
        LogUtil.i("腾讯云帐号：" + loginNum);
        // getBytes uses the platform default charset, so the password bytes depend on the device
        // encoding.
        tlsHelper.TLSPwdLogin(loginNum, pwd.getBytes(), new TLSPwdLoginListener() {
            @Override
            public void OnPwdLoginSuccess(final TLSUserInfo result) {
                LogUtil.i(result.toString());
                final String userToken = tlsHelper.getUserSig(result.identifier);
                LogUtil.i("userSig obtained");

                ILiveLoginManager manager = ILiveLoginManager.getInstance();
                manager.iLiveLogin(loginNum, userToken, new ILiveCallBack() {
                    @Override
                    public void onSuccess(Object data) {
                        // The TIM login uses the TLS identifier, while the iLive login above uses
                        // loginNum.
                        TIMManager.getInstance().login(result.identifier, userToken, new TIMCallBack() {
                            @Override
                            public void onError(int i, String s) {
                                mRootView.hideLoading();
                                LogUtil.e(s);
                            }

                            @Override
                            public void onSuccess() {
                                mRootView.showMessage("登录成功");
                                mRootView.hideLoading();
                                mRootView.loginSuccess();
                                SPUtils.saveBoolean("is_login", true);
                            }
                        });
                    }

                    @Override
                    public void onError(String module, int errCode, String errMsg) {
                        // An iLive failure is the only step here that also shows its message to
                        // the user as a toast.
                        mRootView.hideLoading();
                        LogUtil.e(errMsg);
                        ToastUtils.showToast(errMsg);
                    }
                });
            }

            @Override
            public void OnPwdLoginReaskImgcodeSuccess(byte[] result) {
                LogUtil.e(result.toString());
                mRootView.hideLoading();
            }

            @Override
            public void OnPwdLoginNeedImgcode(byte[] result, TLSErrInfo errInfo) {
                LogUtil.e(errInfo.toString());
                mRootView.hideLoading();
            }

            @Override
            public void OnPwdLoginFail(TLSErrInfo errInfo) {
                LogUtil.e(errInfo.toString());
                mRootView.hideLoading();
            }

            @Override
            public void OnPwdLoginTimeout(TLSErrInfo errInfo) {
                LogUtil.e(errInfo.toString());
                mRootView.hideLoading();
            }
        });
    }

    @Override
    public String getHistoryMobile() {
        // Prefers the user whose id matches the stored user_id, and falls back to the first row
        // when no id is stored. Returns "" when no row is found or the query throws.
        DbManager db = DbHelper.getDao(UserDbConfig.class);
        User user = null;
        try {
            user = db.findFirst(User.class);
            String id = SPUtils.getString("user_id", "");
            if (ObjectUtils.isNotEmpty(id)) {
                user = db.findById(User.class, id);
            } else {
                user = db.findFirst(User.class);
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
        if (ObjectUtils.isNotEmpty(user)) {
            return user.getMoblie();
        }
        return "";
    }

    @Override
    public void findPwd(String phone, String pwd, String verifyCode) {
        // All three fields are required, checked in the order phone, code, password; the first
        // empty one shows its message and stops.
        if (ObjectUtils.isEmpty(phone)) {
            mRootView.showMessage("手机号为空");
            return;
        }
        if (ObjectUtils.isEmpty(verifyCode)) {
            mRootView.showMessage("验证码为空");
            return;
        }
        if (ObjectUtils.isEmpty(pwd)) {
            mRootView.showMessage("密码为空");
            return;
        }
        Params params = new Params(URLConstants.FIND_PWD, null);
        params.addParameter("telephone", phone);
        params.addParameter("verificationCode", verifyCode);
        params.addParameter("password", pwd);
        mRootView.showLoading();
        findPwdCancelable = HttpMethod.post(params, new Callback.CommonCallback<HttpResult>() {
            @Override
            public void onSuccess(HttpResult result) {
                // The server tip is shown for both success and failure codes; only "PR0000"
                // triggers findPwdSuccess.
                mRootView.showMessage(result.getReturnTip());
                if (ObjectUtils.equals(result.getReturnCode(), "PR0000")) {
                    mRootView.findPwdSuccess();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                mRootView.hideLoading();
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                mRootView.hideLoading();
            }

            // On the success path, this is the only place loading is hidden.
            @Override
            public void onFinished() {
                mRootView.hideLoading();
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels whichever requests were started; a field is still null if its method was never
        // called.
        if (ObjectUtils.isNotEmpty(loginCancelable)) {
            loginCancelable.cancel();
        }
        if (ObjectUtils.isNotEmpty(findPwdCancelable)) {
            findPwdCancelable.cancel();
        }
    }

    /**
     * Hashes message.getBytes() with MD5 and writes the 16 digest bytes as 32 lowercase hex
     * characters, high nibble first. Any exception, including a null message, returns null.
     */
    public String encrypt(String message) {
        char hexDigits[] = {'0', '1', '2', '3', '4',
                '5', '6', '7', '8', '9',
                'a', 'b', 'c', 'd', 'e', 'f'};    //十六进制字符，小写

        try {
            byte[] ss = message.getBytes();
            MessageDigest mdTemp = MessageDigest.getInstance("MD5");
            mdTemp.update(ss);
            byte md[] = mdTemp.digest();
            int k = 0;
            char str[] = new char[16 * 2];
            for (int i = 0; i < 16; i++) {
                byte byte0 = md[i];
                // The byte is promoted to int with sign extension before the shift, so the mask
                // matters: 0xAB (-85) >>> 4 gives 0x0FFFFFFA, and & 0xf gives 10, which is 'a'.
                // The next line takes 0xB, which is 'b'.
                str[k++] = hexDigits[byte0 >>> 4 & 0xf];    //byte0无符号右移4位
                str[k++] = hexDigits[byte0 & 0xf];        //byte0与1111相与，即取byte0的后四位
            }
            return new String(str);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Runs a TLS password login with the userId and userPwd locals, fetches the signature, then
     * logs into TIM directly without the iLive step. Every outcome is only logged, and the view is
     * never touched.
     */
    public void OnPwdLoginSuccess(String account, String pwd) {
        String userId = "st_example_user";
        String userPwd = "YOUR_TLS_PASSWORD";

        final TLSHelper tlsHelper = TLSHelper.getInstance();
        tlsHelper.TLSPwdLogin(userId, userPwd.getBytes(), new TLSPwdLoginListener() {
            @Override
            public void OnPwdLoginSuccess(final TLSUserInfo config) {
                Log.e("Login", config.toString());
                final String userSig = tlsHelper.getUserSig(config.identifier);
                Log.e("usersig", "obtained");
                TIMManager.getInstance().login(config.identifier, userSig, new TIMCallBack() {
                    @Override
                    public void onError(int i, String s) {
                        Log.e("denglu", "login failed. code: " + i + " errmsg: " + s);
                    }

                    @Override
                    public void onSuccess() {
                        Log.e("denglu", "login succ");
                        PushUtil pushUtil = PushUtil.getInstance();
                        MessageEvent event = MessageEvent.getInstance();
                        String manufacturer = Build.MANUFACTURER;
                    }
                });
            }

            @Override
            public void OnPwdLoginReaskImgcodeSuccess(byte[] result) {
                Log.e("Login", result.toString());
            }

            @Override
            public void OnPwdLoginNeedImgcode(byte[] result, TLSErrInfo errInfo) {
                Log.e("Login", errInfo.toString());
            }

            @Override
            public void OnPwdLoginFail(TLSErrInfo errInfo) {
                Log.e("Login", errInfo.Msg);
            }

            @Override
            public void OnPwdLoginTimeout(TLSErrInfo errInfo) {
                Log.e("Login", errInfo.toString());
            }
        });

    }

}
