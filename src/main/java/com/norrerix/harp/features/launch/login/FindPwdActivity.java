/*
 * Serves two flows on one form: resetting a forgotten password, or changing it when the launch
 * intent carries entry tag "1". initData picks the presenter to match, either a ChangePwdPresenter
 * wrapping a LoginPresenter or the LoginPresenter alone, and registers a separate
 * verification-code presenter. The send button starts the countdown view and requests a code. The
 * reset button hands mobile, password and code to the chosen presenter, whose results come back
 * through findPwdSuccess, showMessage and sendVerifyFailure.
 */
package com.norrerix.harp.features.launch.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.LinearLayout;

import com.norrerix.baselib.base.BaseActivity;
import com.norrerix.baselib.utils.ObjectUtils;
import com.norrerix.baselib.utils.ToastUtils;
import com.norrerix.baselib.view.DeleteEditText;
import com.norrerix.baselib.view.TimerView;
import com.norrerix.baselib.view.TitleView;
import com.norrerix.baselib.view.load.core.Load;
import com.norrerix.baselib.view.load.core.LoadService;
import com.norrerix.harp.R;
import com.norrerix.harp.features.verify.IVerCode;
import com.norrerix.harp.features.verify.impl.VerCodePresenter;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_find_pwd)
public class FindPwdActivity extends BaseActivity<ILogin.ILoginPresenter> implements ILogin.ILoginView,IVerCode.IVerCodeView{

    @ViewInject(R.id.login_title)
    private TitleView mTitleView;
    @ViewInject(R.id.login_et_mobile)
    private DeleteEditText mEtMobile;
    @ViewInject(R.id.login_et_verify_code)
    private DeleteEditText mEtVerify;
    @ViewInject(R.id.login_tv_send)
    private TimerView mTvSend;
    @ViewInject(R.id.login_ll_verify)
    private LinearLayout mLlVerify;
    @ViewInject(R.id.login_et_pwd)
    private DeleteEditText mEtPwd;
    /**
     * Wraps this activity's content to show and hide the loading bar; it is registered in
     * initData.
     */
    private LoadService loadService;
    private IVerCode.IVerCodePresenter mVerCodePresenter;

    /**
     * Passing "1" as type opens the change-password flow. Any other value, or an intent without
     * the extra, such as the one LoginActivity sends, keeps the reset flow.
     */
    public static Intent createIntent(Context context,String type){
        Intent intent = new Intent(context, FindPwdActivity.class);
        intent.putExtra("entry_tag",type);
        return intent;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        String entry = getIntent().getStringExtra("entry_tag");
        LoginPresenter loginPresenter = new LoginPresenter(this);
        // Only the exact string "1" selects change-password mode, which also retitles the screen
        // and fills the mobile field from the presenter's stored number. The LoginPresenter is
        // built in both branches because ChangePwdPresenter delegates to it.
        if(ObjectUtils.isNotEmpty(entry) && ObjectUtils.equals(entry,"1")){
            mPresenter = new ChangePwdPresenter(loginPresenter,this);
            mTitleView.setTitle("修改密码");
            mEtMobile.setText(mPresenter.getHistoryMobile());
        }else{
            mPresenter = loginPresenter;
        }
        mVerCodePresenter = new VerCodePresenter(this);
        presenters.add(mVerCodePresenter);
        loadService = Load.getDefault().register(this,this,null);
        loadService.showSuccess();
    }

    @Event({R.id.login_tv_send,R.id.login_btn_reset})
    private void onClick(View view){
        switch (view.getId()){
            case R.id.login_tv_send:
                // The countdown starts before the request, and sendVerifyFailure stops it if
                // sending fails. This request passes type 2, where LoginActivity passes 1.
                mTvSend.start();
                String mobile = mEtMobile.getText().toString().trim();
                mVerCodePresenter.getVerifyCode(mobile,2);
                break;
            case R.id.login_btn_reset:
                // Arguments go as mobile, password, code, matching findPwd's order; findPwd does
                // the empty checks itself.
                mPresenter.findPwd(mEtMobile.getText().toString().trim(),mEtPwd.getText().toString().trim(),mEtVerify.getText().toString().trim());
                break;
        }
    }
    @Event(value = R.id.login_et_verify_code,type = View.OnFocusChangeListener.class)
    private void onFocusChange(View view,boolean hasFocus){
        mLlVerify.setSelected(hasFocus);
        // This listener replaces the field's own one, so the clear icon is handed the change.
        mEtVerify.onFocusChange(view, hasFocus);
    }

    @Override
    public void lunchAct(Intent intent) {

    }

    @Override
    public void findPwdSuccess() {
        // Hides the loading bar and closes the screen once the reset or change succeeds.
        hideLoading();
        finish();
    }

    @Override
    public void loginSuccess() {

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

    @Override
    public void sendVerifyFailure() {
        mTvSend.stop();
    }


}
