/*
 * Loads a fixed web page into the about_us_web WebView, which xUtils injects from the
 * activity_about_us layout through @ViewInject.
 */
package com.norrerix.harp.features.attend.act;

import android.os.Bundle;
import android.webkit.WebView;

import com.norrerix.baselib.base.BaseActivity;
import com.norrerix.harp.R;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_about_us)
public class AboutUsActivity extends BaseActivity {
    @ViewInject(R.id.about_us_web)
    WebView about_us_web;

    @Override
    protected void initData(Bundle savedInstanceState) {
        about_us_web.loadUrl("http://static.example/h5/noviceGuidance.html");
    }
}
