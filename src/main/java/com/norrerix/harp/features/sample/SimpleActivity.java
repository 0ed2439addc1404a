/*
 * Sample screen that fires HTTP requests from buttons. xUtils annotations set the layout, bind two
 * buttons and route clicks on four view ids to OnClick, which picks one request method per id.
 * Each method builds a Params or RequestParams object and sends it through HttpMethod or x.http();
 * the callbacks follow xUtils order, with onFinished after success, error or cancellation. Errors
 * and cancellations mostly show a long toast, while success handlers are empty except the one in
 * pay, which builds an Alipay from the response body's sign.
 */
package com.norrerix.harp.features.sample;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.norrerix.baselib.base.BaseActivity;
import com.norrerix.baselib.utils.CommonUtil;
import com.norrerix.harp.R;
import com.norrerix.harp.alipay.Alipay;
import com.norrerix.harp.bean.CommonBean;
import com.norrerix.harp.global.URLConstants;
import com.norrerix.harp.http.HttpMethod;
import com.norrerix.harp.http.HttpResult;
import com.norrerix.harp.http.request.Params;

import java.util.List;

import org.xutils.common.Callback.CacheCallback;
import org.xutils.common.Callback.CancelledException;
import org.xutils.common.Callback.CommonCallback;
import org.xutils.ex.HttpException;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_simple)
public class SimpleActivity extends BaseActivity {

    @ViewInject(R.id.get)
    private Button mBtnGet;
    @ViewInject(R.id.post)
    private Button mBtnPost;

    @Override
    protected void initData(Bundle savedInstanceState) {
    }

    /**
     * Only these four ids reach OnClick; the post button runs pay rather than testPost, and an id
     * missing from the switch would do nothing.
     */
    @Event(type = View.OnClickListener.class, value = {
            R.id.get,
            R.id.get_cache,
            R.id.get_list,
            R.id.post,
    })
    private void OnClick(View v){
        switch (v.getId()){
            case R.id.get:
                testGet();
                break;
            case R.id.post:
                pay();
                break;
            case R.id.get_list:
                testGetList();
                break;
            case R.id.get_cache:
                testGetCache();
                break;
        }
    }

    private void pay() {

        // Order values sit in the query string itself, for example paytype=2, smealid=1 and
        // ordermoney=7998.00, so each tap requests the same order and params adds nothing further.
        String url = URLConstants.host("https://203.0.113.10:8888/appserver/app/student/setmeal/addSetmealOrder.do?paytype=2&smealid=1&ordermoney=7998.00&privilegemoney=0&realitymoney=7998.00&orderstate=2");

        Params params = new Params(url,null);

        HttpMethod.get(params, new CommonCallback<HttpResult<CommonBean>>() {

            @Override
            public void onCancelled(CancelledException arg0) {
            }

            @Override
            public void onError(Throwable arg0, boolean arg1) {
            }

            @Override
            public void onFinished() {
            }

            @Override
            public void onSuccess(HttpResult<CommonBean> arg0) {

                // getBody() is dereferenced directly, so a success response without a body throws
                // a NullPointerException inside the callback.
                Alipay alipay = new Alipay(SimpleActivity.this, arg0.getBody().getAlipaySign(), null);

            }
        });

    }

    private void testPost() {

        Params params = new Params(URLConstants.LOGIN_BY_PWD, null);

        params.addBodyParameter("mobile","13800000000");
        params.addBodyParameter("pwd", CommonUtil.md5("YOUR_PASSWORD"));

        HttpMethod.post(params, new CommonCallback<HttpResult>(){

            @Override
            public void onSuccess(HttpResult result) {


            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // x.app() is the application context xUtils holds, so the toast uses it rather
                // than this activity.
                Toast.makeText(x.app(), ex.getMessage(), Toast.LENGTH_LONG).show();
            }

            @Override
            public void onCancelled(CancelledException cex) {
                Toast.makeText(x.app(), "cancelled", Toast.LENGTH_LONG).show();

            }

            @Override
            public void onFinished() {

            }
        });
    }

    private void testGetCache() {

        final Params params = new Params(URLConstants.GET_VER_CODE, null);
        // 5 * 60 * 1000L = 300000 ms, five minutes; the L suffix keeps the product in long
        // arithmetic.
        params.setCacheMaxAge(5 * 60 * 1000L);
        params.addParameter("versionNo", "2.6.1");

        HttpMethod.get(params, new CacheCallback<HttpResult>(){
            private HttpResult result = null;

            // xUtils calls this with the cached response before any network result; returning true
            // trusts the cache and skips the request, false fetches anyway, so the outcome follows
            // params.getUseCache().
            @Override
            public boolean onCache(HttpResult result) {
                this.result = result;
                return params.getUseCache();
            }

            @Override
            public void onSuccess(HttpResult result) {

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Toast.makeText(x.app(), ex.getMessage(), Toast.LENGTH_LONG).show();
            }

            @Override
            public void onCancelled(CancelledException cex) {
                Toast.makeText(x.app(), "cancelled", Toast.LENGTH_LONG).show();

            }

            @Override
            public void onFinished() {

            }
        });
    }

    private void testGetList() {

        // The class's @HttpRequest annotation supplies the path and builder, so no URL is passed
        // here.
        SimpleListParams params = new SimpleListParams();

        // Sent straight through x.http() instead of HttpMethod, with the body typed as a list of
        // HomeAuction.
        x.http().get(params, new CommonCallback<HttpResult<List<HomeAuction>>>(){

            @Override
            public void onSuccess(HttpResult<List<HomeAuction>> result) {

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Toast.makeText(x.app(), ex.getMessage(), Toast.LENGTH_LONG).show();

                // Only HttpException carries the server response code and error body; other
                // throwables such as timeouts skip this branch and show just the toast.
                if (ex instanceof HttpException) { // 网落错误
                    HttpException httpEx = (HttpException) ex;
                    int responseCode = httpEx.getCode();
                    String responseMsg = httpEx.getMessage();
                    String errorResult = httpEx.getResult();
                }

            }

            @Override
            public void onCancelled(CancelledException cex) {
                Toast.makeText(x.app(), "cancelled", Toast.LENGTH_LONG).show();

            }

            @Override
            public void onFinished() {
            }
        });
    }

    private void testGet() {

        // Same endpoint and versionNo as testGetCache, but with a plain CommonCallback and no
        // cache age set.
        Params params = new Params(URLConstants.GET_VER_CODE, null);
        params.addParameter("versionNo", "2.6.1");

        HttpMethod.get(params, new CommonCallback<HttpResult>(){

            @Override
            public void onSuccess(HttpResult result) {

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Toast.makeText(x.app(), ex.getMessage(), Toast.LENGTH_LONG).show();
            }

            @Override
            public void onCancelled(CancelledException cex) {
                Toast.makeText(x.app(), "cancelled", Toast.LENGTH_LONG).show();

            }

            @Override
            public void onFinished() {

            }
        });

    }
}
