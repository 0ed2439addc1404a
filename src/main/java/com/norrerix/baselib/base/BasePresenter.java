package com.norrerix.baselib.base;

/**
 * presenter基类，持有view和model
 */

public class BasePresenter<M extends IModel, V extends IView> implements IPresenter {
    protected M mModel;
    protected V mRootView;

    public BasePresenter(V rootView) {
        this.mRootView = rootView;
    }

    public BasePresenter(M model, V rootView) {
        this.mModel = model;
        this.mRootView = rootView;
    }

    @Override
    public void onStart() {

    }

    /**
     * mRootView is kept on purpose: subclasses cancel their requests after this call, and xUtils
     * delivers onCancelled later, which still reports to the view.
     */
    @Override
    public void onDestroy() {
        if (mModel != null) {
            mModel.onDestroy();
        }
    }
}
