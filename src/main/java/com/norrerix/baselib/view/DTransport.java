package com.norrerix.baselib.view;

import android.view.View;

/**
 * 接口
 */
public interface DTransport {

    //传递内容view
    View getContentView();
}
