/*
 * Supplies xUtils with per-request URL, cache-key and parameter logic for Params. buildUri maps
 * the annotation's host key to a base URL through the debug or release map. buildParams then adds
 * fixed app fields plus login credentials kept in SPUtils. RequestTrackerImpl clears those
 * credentials on login timeout, so later requests stop carrying them.
 */
package com.norrerix.harp.http.request;

import android.text.TextUtils;

import com.norrerix.baselib.utils.SPUtils;
import com.norrerix.harp.global.URLConstants;

import java.util.HashMap;

import javax.net.ssl.SSLSocketFactory;

import org.xutils.common.util.LogUtil;
import org.xutils.http.RequestParams;
import org.xutils.http.annotation.HttpRequest;
import org.xutils.http.app.ParamsBuilder;
import org.xutils.x;

public class CommonParamsBuilder implements ParamsBuilder {

    public static final String SERVER_COMMON = "common";
    public static final String SERVER_OTHER = "other";

    /**
     * Host key to base URL, picked in release builds. DEBUG_SERVER_MAP is used when x.isDebug() is
     * true.
     */
    private static final HashMap<String, String> SERVER_MAP = new HashMap<String, String>();
    private static final HashMap<String, String> DEBUG_SERVER_MAP = new HashMap<String, String>();

    static {
        SERVER_MAP.put(SERVER_COMMON, "https://www.harp-server.example/");
        DEBUG_SERVER_MAP.put(SERVER_COMMON, "https://www.harp-server.example/");
    }

    @Override
    public String buildUri(RequestParams params, HttpRequest httpRequest) {
        // A blank host falls back to "common". The path is appended to whatever getHost returns.
        String host = getHost(httpRequest.host());
        return host + httpRequest.path();
    }

    @Override
    public String buildCacheKey(RequestParams params, String[] cacheKeys) {
        // Builds a key from the URI plus only the listed parameters that have values, each
        // followed by "&". For example, keys {"page"} with page=2 give "<uri>?page=2&". A missing
        // or empty key list gives null.
        if (cacheKeys != null && cacheKeys.length > 0) {
            StringBuilder sb = new StringBuilder();
            sb.append(params.getUri());
            sb.append("?");
            for (String key : cacheKeys) {
                String value = params.getStringParameter(key);
                if (value != null) {
                    sb.append(key).append("=").append(value).append("&");
                }
            }
            return sb.toString();
        }

        return null;
    }

    @Override
    public void buildParams(RequestParams params) {
        //app环境
        params.addParameter("appType", "0");
        //platform 0：ipone,1:android
        params.addParameter("platform",1);

        //登录模块
        if (SPUtils.getBoolean("is_login", false)) {
            // Sent only while the is_login flag is true. An empty string is sent if a value is
            // missing despite the flag.
            String token = SPUtils.getString("token", "");
            String userId = SPUtils.getString("user_id", "");
            params.addParameter("token", token);
            params.addParameter("userid", userId);
            LogUtil.i("userId:" + userId);
        }
    }

    @Override
    public void buildSign(RequestParams requestParams, String[] signs) {
    }

    @Override
    public SSLSocketFactory getSSLSocketFactory() {
        return null;
    }

    private String getHost(String host) {
        if (host == null||TextUtils.isEmpty(host))
            host = SERVER_COMMON;
        String urlPrefix;
        if (x.isDebug()) {
            urlPrefix = DEBUG_SERVER_MAP.get(host);
        } else {
            urlPrefix = SERVER_MAP.get(host);
        }
        // When the key has no entry in the active map, such as "other", the key string itself is
        // returned as the URL prefix.
        if (!TextUtils.isEmpty(urlPrefix)) {
            host = URLConstants.host(urlPrefix);
        }
        return host;
    }
}
