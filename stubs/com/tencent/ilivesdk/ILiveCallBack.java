// Stand-in for the Tencent iLive SDK: result callback of live calls.
package com.tencent.ilivesdk;

/** Result of a live call; the stand-in calls it on the main thread. */
public interface ILiveCallBack<T> {
    void onSuccess(T data);

    void onError(String module, int errCode, String errMsg);
}
