/*
 * Base fragment that wires views through xUtils and ties presenters to the fragment's life.
 * onCreateView injects and inflates the layout and sets a flag. If a subclass replaces
 * onCreateView without calling super, onViewCreated injects into the existing view instead.
 * initData runs only after injection. onDestroy cleans up presenters when the fragment is
 * destroyed, not when its view is torn down.
 */
package com.norrerix.baselib.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.norrerix.baselib.utils.ObjectUtils;

import java.util.ArrayList;
import java.util.List;

import org.xutils.x;

/**
 * fragment基类
 */

public abstract class BaseFragment<P extends IPresenter> extends Fragment {
    @Nullable
    protected P mPresenter;
    @Nullable
    protected List<IPresenter> presenters = new ArrayList<>();
    private boolean injected = false;

    /**
     * 初始化数据，参数为保存的参数
     *
     * @param savedInstanceState
     */
    protected abstract void initData(Bundle savedInstanceState);

    /**
     * 初始化view
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The flag is set before inject so that onViewCreated does not inject a second time.
        injected = true;
        return x.view().inject(this, inflater, container);
    }

    /**
     * 未在onCreateView()中注入时，在此注入组件
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (!injected) {
            x.view().inject(this, getView());
        }
        initData(savedInstanceState);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onDestroy() {
        super.onDestroy();

        if (mPresenter != null) {
            // Only mPresenter is cleared. The presenters list keeps its entries after they are
            // destroyed.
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
