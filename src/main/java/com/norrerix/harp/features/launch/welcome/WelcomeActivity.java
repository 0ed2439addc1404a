/*
 * After a one-second delay, routes the user by stored login state. A logged-in user with a saved
 * record and a non-empty txusername goes straight to MainActivity; otherwise the guide is inflated
 * from a ViewStub and its banner filled from a guide-photo request. Login is started for a result,
 * so a FINISH_CODE reply closes this screen. onDestroy releases the banner and cancels the
 * request; both stay null when the guide was never shown, hence the checks there.
 */
package com.norrerix.harp.features.launch.welcome;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;

import com.norrerix.baselib.base.BaseActivity;
import com.norrerix.baselib.utils.ObjectUtils;
import com.norrerix.baselib.utils.SPUtils;
import com.norrerix.harp.R;
import com.norrerix.harp.bean.CommonBean;
import com.norrerix.harp.bean.User;
import com.norrerix.harp.db.DbHelper;
import com.norrerix.harp.db.UserDbConfig;
import com.norrerix.harp.features.launch.login.LoginActivity;
import com.norrerix.harp.features.launch.main.MainActivity;
import com.norrerix.harp.global.URLConstants;
import com.norrerix.harp.http.HttpMethod;
import com.norrerix.harp.http.HttpResult;
import com.norrerix.harp.http.request.Params;
import com.youth.banner.Banner;
import com.youth.banner.BannerConfig;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.ex.DbException;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 欢迎界面
 */
@ContentView(R.layout.activity_welcome)
public class WelcomeActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Inflated only by showGuide; inflating the same stub a second time throws, so showGuide can
     * run only once per screen.
     */
    @ViewInject(R.id.welcome_view_stub)
    private ViewStub viewStub;
    private Banner mBanner;
    /**
     * Handle of the guide-photo request, kept so onDestroy can cancel it.
     */
    private Callback.Cancelable cancelable;
    /**
     * Result code that a started LoginActivity can return to make onActivityResult close this
     * screen.
     */
    public static final int FINISH_CODE = 1;

    /**
     * 初始化数据
     *
     * @param savedInstanceState 之前被初始化的数据
     */
    @Override
    protected void initData(Bundle savedInstanceState) {
        // The posted Runnable is never removed, so processEntry still runs 1000 ms later even if
        // the user leaves before then.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                processEntry();
            }
        }, 1000);
    }

    private void processEntry() {
        //先判断有没有登录
        if (SPUtils.getBoolean("is_login", false)) {
            // A DbException is only printed, so the screen then neither shows the guide nor
            // navigates anywhere.
            try {
                String uid = SPUtils.getString("user_id", "");
                // The record is looked up by the stored user_id; a missing record is treated below
                // like a logged-out user who still sees login.
                User user = DbHelper.getDao(UserDbConfig.class).findById(User.class, uid);
                //判断数据库是否有用户数据
                if (user == null) {
                    // This screen stays open beneath login, so onActivityResult can close it when
                    // login returns FINISH_CODE; the guide shows under it for Back.
                    showGuide();
                    startActivityForResult(new Intent(this, LoginActivity.class), 0);
                    return;
                }
                // A record without txusername opens login and closes this screen at once, so no
                // screen here is left to receive that login's FINISH_CODE.
                if (TextUtils.isEmpty(user.getTxusername())) {
                    startActivityForResult(new Intent(this, LoginActivity.class), 0);
                    finish();
                    return;
                }
                // This is the only route to MainActivity, and this screen closes so Back does not
                // return to it.
                startActivity(new Intent(this, MainActivity.class));
                finish();
            } catch (DbException e) {
                e.printStackTrace();
            }

        } else {
            // Not logged in: show the guide and wait for the login button.
            showGuide();
        }

    }

    private void showGuide() {
        viewStub.inflate();
        mBanner = findViewById(R.id.welcome_banner);
        // The login button is part of the inflated guide, so it can only be found after inflate.
        findViewById(R.id.welcome_bt_login).setOnClickListener(this);
        initBanner();
    }

    private void initBanner() {
        final List<String> banners = new ArrayList<>();
        // onCache and onSuccess share bannerList through this anonymous callback, so a body read
        // from cache is still used when onSuccess gets an empty result object.
        cancelable = HttpMethod.get(new Params(URLConstants.GET_GUIDE_PHOTOS, null), new Callback.CacheCallback<HttpResult<List<CommonBean>>>() {
            private List<CommonBean> bannerList = null;

            @Override
            public boolean onCache(HttpResult<List<CommonBean>> result) {
                bannerList = result.getBody();
                if (ObjectUtils.isEmpty(bannerList)) {
                    return false;
                }

                return false;
            }

            @Override
            public void onSuccess(HttpResult<List<CommonBean>> result) {
                if (ObjectUtils.isNotEmpty(result)) {
                    bannerList = result.getBody();
                }
                // Each item's pictureurl becomes one String image, so BannerImageLoader takes its
                // String branch; with no items the banner starts with an empty list.
                if (ObjectUtils.isNotEmpty(bannerList)) {
                    for (CommonBean bean : bannerList) {
                        banners.add(bean.getPictureurl());
                    }
                }

                mBanner.setImageLoader(new BannerImageLoader());
                //设置Banner样式为圆形指示器
                mBanner.setBannerStyle(BannerConfig.CIRCLE_INDICATOR);
                //设置图片集合
                mBanner.setImages(banners);
                //设置是否自动播放
                mBanner.isAutoPlay(false);
                //banner设置方法全部调用完毕时最后调用
                mBanner.start();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });


    }

    /**
     * 点击事件
     *
     * @param v 事件源
     */
    @Override
    public void onClick(View v) {
        // The request code 0 is not checked later; onActivityResult reacts only to the result
        // code.
        startActivityForResult(new Intent(this, LoginActivity.class), 0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any request code counts; a FINISH_CODE result from any started screen closes the welcome
        // screen.
        if (resultCode == FINISH_CODE) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        if (mBanner != null) {
            mBanner.releaseBanner();
        }
        getWindow().setBackgroundDrawableResource(R.color.white);
        if (ObjectUtils.isNotEmpty(cancelable)) {
            cancelable.cancel();
        }
        super.onDestroy();
    }
}
