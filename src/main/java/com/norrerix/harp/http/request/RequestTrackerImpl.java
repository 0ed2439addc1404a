/*
 * Watches every Params request: on success it reacts to a login-timeout return code, and on error
 * it classifies and logs the failure. Only the success and error hooks have bodies.
 */
package com.norrerix.harp.http.request;

import android.content.Intent;

import com.google.gson.JsonParseException;
import com.norrerix.baselib.base.AppController;
import com.norrerix.baselib.utils.AppUtils;
import com.norrerix.baselib.utils.ObjectUtils;
import com.norrerix.baselib.utils.SPUtils;
import com.norrerix.harp.features.launch.login.LoginActivity;
import com.norrerix.harp.http.HttpResult;
import com.norrerix.harp.http.ResultCode;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.text.ParseException;

import org.json.JSONException;
import org.xutils.common.util.LogUtil;
import org.xutils.ex.HttpException;
import org.xutils.http.RequestParams;
import org.xutils.http.app.RequestTracker;
import org.xutils.http.request.UriRequest;

/**
 * 请求追踪
 */
public class RequestTrackerImpl implements RequestTracker {
    @Override
    public void onWaiting(RequestParams params) {
    }

    @Override
    public void onStart(RequestParams params) {
    }

    @Override
    public void onRequestCreated(UriRequest request) {
    }

    @Override
    public void onCache(UriRequest request, Object result) {
    }

    @Override
    public void onSuccess(UriRequest request, Object result) {
        // Other result types, such as a raw list, pass through untouched.
        if (result instanceof HttpResult) {
            HttpResult httpResult = (HttpResult) result;
            //登录过期
            if (ObjectUtils.equals(httpResult.getReturnCode(), ResultCode.LOGIN_TIMEOUT)) {
                // Clears the same preferences CommonParamsBuilder reads, so following requests
                // omit token and userid. Then it opens the login screen from the current top
                // activity.
                SPUtils.saveBoolean("is_login", false);
                SPUtils.saveString("token", "");
                SPUtils.saveString("user_id", "");
                AppController.getTopActivity().startActivity(new Intent(AppUtils.context, LoginActivity.class));
            }
            LogUtil.i(httpResult.getBody() + "处理返回结果");
        }
    }

    @Override
    public void onError(UriRequest request, Throwable ex, boolean isCallbackError) {
        // This check is separate from the chain below, so an HttpException is also logged again
        // under the final catch-all branch.
        if (ex instanceof HttpException) { // 网络错误
            HttpException httpEx = (HttpException) ex;
            int responseCode = httpEx.getCode();
            String responseMsg = httpEx.getMessage();
            httpEx.getResult();
            handleEx(responseCode, responseMsg);
            ex.printStackTrace();
        }
        if (ex instanceof SocketTimeoutException) {
            LogUtil.i("网络有点慢，请稍后再试");

        } else if (ex instanceof ConnectException) {
            LogUtil.i("网络中断");
        } else if (ex instanceof JsonParseException || ex instanceof JSONException || ex instanceof ParseException) {
            LogUtil.i("Gson解析错误");
        } else if (ex.toString().contains("com.google.gson.JsonSyntaxException")) {
            LogUtil.i("类型转换错误:" + ex.getMessage());
        }
        else {
            LogUtil.i("其他错误:" + ex.getMessage());
        }
    }

    @Override
    public void onCancelled(UriRequest request) {
    }

    @Override
    public void onFinished(UriRequest request) {
    }

    private void handleEx(int responseCode, String responseMsg) {
        // Only 404 and 500 are logged; other HTTP codes are ignored here.
        switch (responseCode) {
            case 404:
                LogUtil.i( "接口不存在");
                break;
            case 500:
                LogUtil.i( "服务器");
                break;
        }
    }

}
