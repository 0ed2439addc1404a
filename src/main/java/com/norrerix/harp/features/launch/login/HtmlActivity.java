/*
 * Shows a web page whose address arrives in the launch intent under "html_url", with a progress
 * bar above it and the page's own title in the title bar. initData attaches the progress handler
 * and, only for a non-empty address, configures the WebView and loads it. Links followed in the
 * page load inside this WebView.
 */
package com.norrerix.harp.features.launch.login;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.norrerix.baselib.base.BaseActivity;
import com.norrerix.baselib.utils.ObjectUtils;
import com.norrerix.baselib.view.TitleView;
import com.norrerix.harp.R;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_html)
public class HtmlActivity extends BaseActivity {

    @ViewInject(R.id.html_title)
    private TitleView mTitle;
    private WebView  mWebView;
    @ViewInject(R.id.html_progress)
    ProgressBar mProgressBar;


    /**
     * The extra key must match the one handleURL reads.
     */
    public static Intent createIntent(Context context, String url) {
        Intent intent = new Intent(context, HtmlActivity.class);
        intent.putExtra("html_url",url);
        return intent;
    }
    @Override
    protected void initData(Bundle savedInstanceState) {

        String url = handleURL();
        mWebView = findViewById(R.id.html_web_view);
        mWebView.setWebChromeClient(new WebChromeClient(){
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // At 98 or more the bar is hidden; below that it is reshown if hidden and then
                // set. So progress 40 shows the bar at 40, and 100 hides it.
                if (newProgress >= 98 ){
                    mProgressBar.setVisibility(View.GONE);
                }else {
                    if (mProgressBar.getVisibility() == View.GONE)
                        mProgressBar.setVisibility(View.VISIBLE);
                    mProgressBar.setProgress(newProgress);
                }
                super.onProgressChanged(view, newProgress);
            }
        });

        // With an empty or missing address the WebView is left unconfigured and blank, though the
        // progress handler is already attached.
        if(ObjectUtils.isNotEmpty(url))
            initWebView(url);
    }

    private String handleURL() {
        return getIntent().getStringExtra("html_url");
    }
    private void initWebView(String url){
        WebSettings settings = mWebView.getSettings();
        settings.setDomStorageEnabled(true);
        settings.setJavaScriptEnabled(true);//启用js
        settings.setBlockNetworkImage(false);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Mixed content modes exist from API 21, so older versions skip this call and keep
            // their default.
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        settings.setBuiltInZoomControls(true); // 设置显示缩放按钮
        settings.setSupportZoom(true); // 支持缩放
        settings.setDisplayZoomControls(false);
        // Wide viewport with overview mode lays the page out at its declared width and zooms out
        // to fit the screen. Zooming works by gesture, since the on-screen buttons are hidden.
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);

        mWebView.loadUrl(url);// 载入网页
        // 通过这个应用程序打开目标网页，而不是调用浏览器或第三方应用
        mWebView.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return false;
            }

            //标题
            @Override
            public void onPageFinished(WebView view, String url) {
                // The title updates after every finished page, including pages reached by
                // following links.
                mTitle.setTitle(view.getTitle());
            }
        });
    }

}
