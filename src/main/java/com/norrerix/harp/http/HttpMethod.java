/*
 * Static entry points that check connectivity before handing a request to xUtils. get honours a
 * Wi-Fi-only rule and can fall back to cache when offline. post always refuses when no network is
 * available. Both report a refused request through the callback's onError with a ConnectException.
 */
package com.norrerix.harp.http;

import com.norrerix.baselib.utils.AppUtils;
import com.norrerix.baselib.utils.CommonUtil;
import com.norrerix.baselib.utils.ObjectUtils;
import com.norrerix.baselib.utils.ToastUtils;
import com.norrerix.harp.http.request.Params;

import java.net.ConnectException;

import org.xutils.common.Callback;
import org.xutils.common.util.LogUtil;
import org.xutils.x;

public class HttpMethod {
    /**
     * Default Wi-Fi-only rule used by the two-argument get; false until setOnlyWifi is called.
     */
    private static boolean onlyWifi;

    /**
     * 只经过wifi环境
     */
    public static void setOnlyWifi(boolean onlyWifi) {
        HttpMethod.onlyWifi = onlyWifi;
    }


    public static Callback.Cancelable get(Params params, Callback.CommonCallback callback) {

        return get(params, onlyWifi, callback);
    }

    public static Callback.Cancelable get(Params params, boolean isOnlyWifi, Callback.CommonCallback callback) {
        // When the check fails, the error is still reported. A CacheCallback then keeps going with
        // useCache set, while any other callback gets a null Cancelable.
        if (!checkNetwork(isOnlyWifi)) {
            if (ObjectUtils.isNotEmpty(callback)) {
                callback.onError(new ConnectException(), true);
            }
            if (!(callback instanceof Callback.CacheCallback))
                return null;

            params.setUseCache(true);
        }

        return x.http().get(params, callback);
    }

    public static Callback.Cancelable post(Params params, Callback.CommonCallback callback) {
        // Passes false, so post ignores the Wi-Fi-only setting and only requires some network.
        if (!checkNetwork(false)) {
            if (ObjectUtils.isNotEmpty(callback)) {
                callback.onError(new ConnectException(), true);
            }
            return null;
        }

        return x.http().post(params, callback);
    }

    /**
     * 检查网络是否可用
     */
    private static boolean checkNetwork(boolean onlyWifi) {
        // Besides returning false, shows a toast when no network is available, so offline calls
        // give visible feedback.
        if (!CommonUtil.isNetworkAvailable(AppUtils.context)) {
            LogUtil.i("当前网络不可用");
            ToastUtils.showToast("当前网络不可用");
            return false;
        } else if (CommonUtil.isWifi(AppUtils.context)) {
            LogUtil.i("wifi环境");
            return true;
        } else {
            LogUtil.i("非wifi环境");
            // Mobile data is accepted unless the caller asked for Wi-Fi only.
            return !onlyWifi;
        }

    }
}
