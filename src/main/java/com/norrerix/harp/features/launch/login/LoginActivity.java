/*
 * Drives the login screen, which logs in either by verification code or by password. initData
 * styles the agreement text, creates a LoginPresenter and a verification-code presenter, sets up
 * the loading wrapper and fills the mobile field with the stored number. Taps send a code, log in,
 * switch mode, open the password reset screen or show the agreement page. The presenter reports
 * back through loginSuccess, showMessage and the loading methods, and sendVerifyFailure stops the
 * countdown.
 */
package com.norrerix.harp.features.launch.login;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norrerix.baselib.base.BaseActivity;
import com.norrerix.baselib.utils.CommonUtil;
import com.norrerix.baselib.utils.ObjectUtils;
import com.norrerix.baselib.utils.ToastUtils;
import com.norrerix.baselib.view.DeleteEditText;
import com.norrerix.baselib.view.TimerView;
import com.norrerix.baselib.view.TitleView;
import com.norrerix.baselib.view.load.core.Load;
import com.norrerix.baselib.view.load.core.LoadService;
import com.norrerix.harp.R;
import com.norrerix.harp.features.launch.main.MainActivity;
import com.norrerix.harp.features.launch.welcome.WelcomeActivity;
import com.norrerix.harp.features.verify.IVerCode;
import com.norrerix.harp.features.verify.impl.VerCodePresenter;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_login)
public class LoginActivity extends BaseActivity<ILogin.ILoginPresenter> implements ILogin.ILoginView,IVerCode.IVerCodeView{

    /**
     * True while the code field is shown. It starts true, so the screen opens in code mode, and
     * switchLoginWay flips it after updating the views.
     */
    private boolean isVerifyWay = true;
    @ViewInject(R.id.login_title)
    private TitleView mTitleView;
    @ViewInject(R.id.login_et_mobile)
    private DeleteEditText mEtMobile;
    @ViewInject(R.id.login_et_verify_code)
    private DeleteEditText mEtVerify;
    @ViewInject(R.id.login_tv_send)
    private TimerView mTvSend;
    @ViewInject(R.id.login_tv_switch)
    private TextView mTvSwitch;
    @ViewInject(R.id.login_ll_verify)
    private LinearLayout mLlVerify;
    @ViewInject(R.id.login_et_pwd)
    private DeleteEditText mEtPwd;
    @ViewInject(R.id.login_tv_find_pwd)
    private TextView mTvFindPwd;
    @ViewInject(R.id.login_tv_agreement)
    private TextView mTvAgreement;
    private IVerCode.IVerCodePresenter verCodePresenter;
    private LoadService loadService;

    @Override
    protected void initData(Bundle savedInstanceState) {
        initialAgreement();
        mPresenter = new LoginPresenter(this);
        verCodePresenter = new VerCodePresenter(this);
        presenters.add(verCodePresenter);
        loadService = Load.getDefault().register(this,this,null);
        loadService.showSuccess();
        mEtMobile.setText(mPresenter.getHistoryMobile());
    }

    // 协议设置
    private void initialAgreement(){
        // Only Chinese locales get the coloured spans; others keep the text as it is.
        if (!CommonUtil.isLocalLanguageZH())
            return;
        SpannableStringBuilder  style = new SpannableStringBuilder(getString(R.string.login_agreement));
        ForegroundColorSpan greySpan = new ForegroundColorSpan(Color.GRAY);
        ForegroundColorSpan blackSpan = new ForegroundColorSpan(Color.BLACK);
        // Characters 0 to 1 turn grey and 2 to 11 black, since end indexes are exclusive. The
        // string must be at least 12 characters long or setSpan throws.
        style.setSpan(greySpan, 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        style.setSpan(blackSpan, 2, 12,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mTvAgreement.setText(style);
    }
    @Event({R.id.login_tv_send,R.id.login_btn,R.id.login_tv_switch,R.id.login_tv_find_pwd,R.id.login_tv_agreement})
    private void onClick(View view){
        switch (view.getId()){
            case R.id.login_tv_send:
                // The number is read before the countdown starts. Type 1 is sent here, where
                // FindPwdActivity sends 2.
                String mobile = mEtMobile.getText().toString().trim();
                mTvSend.start();
                verCodePresenter.getVerifyCode(mobile,1);
                break;
            case R.id.login_btn:
                String telephone = mEtMobile.getText().toString().trim();
                String pwd = mEtPwd.getText().toString().trim();
                String verify = mEtVerify.getText().toString().trim();
                // All three fields are sent whichever mode is active, with the mode flag as the
                // fourth argument, so the presenter decides which fields to check.
                mPresenter.login(telephone,pwd,verify,isVerifyWay);
                break;
            case R.id.login_tv_switch:
                switchLoginWay();
                break;
            case R.id.login_tv_find_pwd:
                // No entry tag is set, so FindPwdActivity opens in its reset flow.
                lunchAct(new Intent(this, FindPwdActivity.class));
                break;
            case R.id.login_tv_agreement:// 协议
                lunchAct(HtmlActivity.createIntent(this, "http://static.example/h5/agreement.html"));
                break;
        }
    }



    @Event(value = R.id.login_et_verify_code,type = View.OnFocusChangeListener.class)
    private void onFocusChange(View view,boolean hasFocus){
         mLlVerify.setSelected(hasFocus);
         // This listener replaces the field's own one, so the clear icon is handed the change.
         mEtVerify.onFocusChange(view, hasFocus);
    }

    /**
     * 切换登录方式
     */
    private void switchLoginWay() {
        // Each view is set from the flag before it flips. In code mode, the title and switch text
        // move to password mode, the password field and reset link appear, and the code row hides;
        // the next tap reverses all of it.
        mTitleView.setTitle(getString(isVerifyWay?R.string.login_by_pwd:R.string.login_by_verify_code));
        mTvSwitch.setText(getString(isVerifyWay?R.string.login_switch_verify_code:R.string.login_switch_pwd));
        mEtPwd.setVisibility(isVerifyWay?View.VISIBLE:View.GONE);
        mTvFindPwd.setVisibility(isVerifyWay?View.VISIBLE:View.GONE);
        mLlVerify.setVisibility(isVerifyWay?View.GONE:View.VISIBLE);
        isVerifyWay = !isVerifyWay;
    }

    @Override
    protected void onDestroy() {
        // Stops the countdown before the base teardown; the check skips the call if the view was
        // never injected.
        if(ObjectUtils.isNotEmpty(mTvSend))
            mTvSend.stop();
        super.onDestroy();
    }

    @Override
    public void loginSuccess() {
        hideLoading();
        // Sets a result code for whichever activity started this one, then moves to MainActivity
        // and closes this screen.
        setResult(WelcomeActivity.FINISH_CODE);
        lunchAct(new Intent(this, MainActivity.class));
        finish();
    }

    @Override
    public void findPwdSuccess() {

    }

    @Override
    public void lunchAct(Intent intent) {
        startActivity(intent);
    }

    @Override
    public void sendVerifyFailure() {
        mTvSend.stop();
    }

    @Override
    public void showLoading() {
        loadService.showLoadingBar();
    }

    @Override
    public void hideLoading() {
        loadService.hindLoadingBar();
    }

    @Override
    public void showMessage(@NonNull String message) {
        ToastUtils.showToast(message);
    }


}
