/*
 * Base activity that ties a presenter's life to the screen. onCreate first sets the optional
 * fullscreen flag, then runs xUtils view injection, and only then calls initData, so subclasses
 * can use injected views there. onDestroy tells mPresenter and every entry in presenters to clean
 * up.
 */
package com.norrerix.baselib.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.WindowManager;

import com.norrerix.baselib.utils.ObjectUtils;

import java.util.ArrayList;
import java.util.List;

import org.xutils.x;

/**
 * Activity基类
 */

public abstract class BaseActivity<P extends IPresenter> extends AppCompatActivity {
    @Nullable
    protected P mPresenter;
    @Nullable
    protected List<IPresenter> presenters = new ArrayList<>();

    /**
     * 初始化数据，参数为保存的参数
     *
     * @param savedInstanceState
     */
    protected abstract void initData(Bundle savedInstanceState);

    /**
     * 设置是否全屏
     *
     * @return 是否全屏
     */
    protected boolean setFullScreen() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (setFullScreen()) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        x.view().inject(this);
        initData(savedInstanceState);
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void onDestroy() {
        // mPresenter is cleared after onDestroy, but the presenters list is left as it is. A
        // presenter kept in both places gets onDestroy twice.
        super.onDestroy();
        if (mPresenter != null) {
            mPresenter.onDestroy();
            mPresenter = null;
        }

        if (ObjectUtils.isNotEmpty(presenters)) {
            for (IPresenter presenter : presenters) {
                presenter.onDestroy();
            }
        }
    }
}
