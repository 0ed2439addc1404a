/*
 * Empty activity: its setup and pointer-capture callbacks do nothing, leaving only BaseActivity's
 * behaviour.
 */
package com.norrerix.harp.features.mine;

import android.os.Bundle;

import com.norrerix.baselib.base.BaseActivity;

public class PicturePruningActivity extends BaseActivity {


    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }


}
