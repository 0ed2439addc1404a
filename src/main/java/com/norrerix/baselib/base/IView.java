/*
 * View contract: show a message, and show or hide loading.
 */
package com.norrerix.baselib.base;

import android.support.annotation.NonNull;

/**
 * 基类,View接口
 */

public interface IView {
    void showMessage(@NonNull String message);

    void showLoading();

    void hideLoading();

}
