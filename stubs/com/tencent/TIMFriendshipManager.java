// Stand-in for the Tencent IM SDK: the logged-in member's own profile (nickname, avatar).
package com.tencent;

import android.os.Handler;
import android.os.Looper;

/**
 * Keeps the own nickname and avatar URL in memory. Every change succeeds; the callback runs on the
 * main thread.
 */
public class TIMFriendshipManager {
    private static final TIMFriendshipManager INSTANCE = new TIMFriendshipManager();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private volatile String nickName = "";
    private volatile String faceUrl = "";

    public static TIMFriendshipManager getInstance() {
        return INSTANCE;
    }

    public void setNickName(String nickName, TIMCallBack callBack) {
        this.nickName = nickName == null ? "" : nickName;
        succeed(callBack);
    }

    public void setFaceUrl(String faceUrl, TIMCallBack callBack) {
        this.faceUrl = faceUrl == null ? "" : faceUrl;
        succeed(callBack);
    }

    /** Last nickname set ("" before any). */
    public String getNickName() {
        return nickName;
    }

    /** Last avatar URL set ("" before any). */
    public String getFaceUrl() {
        return faceUrl;
    }

    private void succeed(final TIMCallBack callBack) {
        if (callBack == null) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callBack.onSuccess();
            }
        });
    }
}
