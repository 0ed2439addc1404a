/*
 * Loads a page from the "html_url" intent extra in a hidden WebView. When loading completes, it
 * fetches a share picture for the stored user, shows it in the image view and opens a share panel
 * with it. The WebView is used only for its progress: the chrome client hides the progress bar and
 * calls showShare once progress passes 97. Share results, request failures and non-success return
 * codes are reported as toasts. The title bar shows fixed text rather than the page title.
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
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.norrerix.baselib.base.BaseActivity;
import com.norrerix.baselib.utils.ImageUtils;
import com.norrerix.baselib.utils.ObjectUtils;
import com.norrerix.baselib.utils.SPUtils;
import com.norrerix.baselib.utils.ToastUtils;
import com.norrerix.baselib.view.TitleView;
import com.norrerix.harp.R;
import com.norrerix.harp.bean.ShareImg;
import com.norrerix.harp.global.URLConstants;
import com.norrerix.harp.http.HttpMethod;
import com.norrerix.harp.http.HttpResult;
import com.norrerix.harp.http.request.Params;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import org.xutils.common.Callback;
import org.xutils.common.util.LogUtil;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_html)
public class HtmlShareActivity extends BaseActivity {

    @ViewInject(R.id.html_title)
    private TitleView mTitle;
    private WebView  mWebView;
    @ViewInject(R.id.html_progress)
    ProgressBar mProgressBar;
    @ViewInject(R.id.image)
    ImageView imageView;
    @Override
    protected void initData(Bundle savedInstanceState) {

        String url = handleURL();
        mWebView = findViewById(R.id.html_web_view);
        // The page itself is never shown. The image view is what the user sees, and showShare
        // fills it once the picture arrives.
        mWebView.setVisibility(View.GONE);
        imageView.setVisibility(View.VISIBLE);
        mWebView.setWebChromeClient(new WebChromeClient(){
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Checking that the bar is still visible makes showShare run once per load. At 100
                // with the bar visible, the bar is hidden and sharing starts; a later report of
                // 100 finds the bar gone and only sets progress. A value below 98 reshows the bar,
                // which arms the trigger again.
                if (newProgress >= 98 && mProgressBar.getVisibility() != View.GONE){
                    mProgressBar.setVisibility(View.GONE);
                    showShare();
                }else {
                    if (newProgress < 98 && mProgressBar.getVisibility() == View.GONE)
                        mProgressBar.setVisibility(View.VISIBLE);
                    mProgressBar.setProgress(newProgress);
                }
                super.onProgressChanged(view, newProgress);
            }
        });

        // Without an address nothing loads, so progress never reaches the threshold and no share
        // picture is requested.
        if(ObjectUtils.isNotEmpty(url))
            initWebView(url);
    }


    private void showShare() {

        Params params = new Params(URLConstants.getRecommendAwardPic,null);
        // The user id comes from shared preferences, with an empty string when none is stored, and
        // is sent as is.
        params.addParameter("userId", SPUtils.getString("user_id", ""));
        LogUtil.d(params.toJSONString());
        // The cancel and finish callbacks do nothing here, because this request shows no loading
        // state.
        HttpMethod.get(params, new Callback.CommonCallback<HttpResult<ShareImg>>(){
            @Override
            public void onSuccess(HttpResult<ShareImg> httpResult) {
                // Only return code "PR0000" reads the body; any other code shows the server's tip
                // instead.
                if(ObjectUtils.equals(httpResult.getReturnCode(), "PR0000")){
                    String shareImg = httpResult.getBody().getPicPath();
                    // The same picture path feeds both the image view and the share image.
                    ImageUtils.display(imageView,shareImg);

                    // The listener only toasts the outcome of a share; onStart is left empty.
                    UMShareListener umShareListener = new UMShareListener() {
                        @Override
                        public void onStart(SHARE_MEDIA share_media) {

                        }

                        @Override
                        public void onResult(SHARE_MEDIA share_media) {
                            ToastUtils.showToast("成功了");
                        }

                        @Override
                        public void onError(SHARE_MEDIA share_media, Throwable throwable) {

                            ToastUtils.showToast("失败");

                        }

                        @Override
                        public void onCancel(SHARE_MEDIA share_media) {

                            ToastUtils.showToast("取消");

                        }
                    };
                    UMImage thumb = new UMImage(HtmlShareActivity.this, shareImg);
                    thumb.setThumb(thumb);
                    UMWeb umWeb = new UMWeb(shareImg);
                    umWeb.setTitle("示例琴房");
                    umWeb.setThumb(thumb);
                    umWeb.setDescription("示例琴房");
                    // The panel lists four targets and shares the picture image, and the listener
                    // above receives the outcome.
                    new ShareAction(HtmlShareActivity.this).setDisplayList( SHARE_MEDIA.SINA,SHARE_MEDIA.WEIXIN,SHARE_MEDIA.WEIXIN_CIRCLE ,SHARE_MEDIA.MORE)
                            .setCallback(umShareListener)
                            .withMedia(thumb)
                            .open();

                }else{
                    ToastUtils.showToast(httpResult.getReturnTip());
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // A failed request shows a toast and opens no panel.
                ToastUtils.showToast("失败");
            }

            @Override
            public void onCancelled(CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    private String handleURL() {
        return getIntent().getStringExtra("html_url");
    }
    /**
     * The extra key must match the one handleURL reads.
     */
    public static Intent createIntent(Context context, String url) {
        Intent intent = new Intent(context, HtmlShareActivity.class);
        intent.putExtra("html_url",url);
        return intent;
    }
    private void initWebView(String url){
        WebSettings settings = mWebView.getSettings();
        settings.setDomStorageEnabled(true);
        settings.setJavaScriptEnabled(true);//启用js
        settings.setBlockNetworkImage(false);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Set only from API 21, where mixed content modes exist.
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        settings.setBuiltInZoomControls(true); // 设置显示缩放按钮
        settings.setSupportZoom(true); // 支持缩放
        settings.setDisplayZoomControls(false);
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
                // The title is fixed text, set after each finished page whatever page loaded.
                mTitle.setTitle("推荐有奖");
            }
        });
    }

}
