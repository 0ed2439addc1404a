// Stand-in for the Tencent IM SDK: result callback of IM calls that return data.
package com.tencent;

/** Result of an IM call with a value (e.g. a sent message). The stand-in calls it on the main thread. */
public interface TIMValueCallBack<T> {
    void onError(int code, String desc);

    void onSuccess(T data);
}
