// Stand-in for the Tencent IM SDK: result callback of IM calls that return no data.
package com.tencent;

/**
 * Result of an IM call (login, profile changes). The stand-in calls it on the main thread.
 */
public interface TIMCallBack {
    void onError(int code, String desc);

    void onSuccess();
}
