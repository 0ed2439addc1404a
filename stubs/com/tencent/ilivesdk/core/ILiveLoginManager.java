// Stand-in for the Tencent iLive SDK: sign-in to the live service, no network.
package com.tencent.ilivesdk.core;

import android.os.Handler;
import android.os.Looper;

import com.tencent.ilivesdk.ILiveCallBack;

/**
 * Sign-in to the live service: succeeds for any non-empty identifier and signature. A status
 * listener set with {@link #setUserStatusListener} hears {@link #forceOffline}.
 */
public class ILiveLoginManager {
    /** Module name passed to {@link ILiveCallBack#onError}. */
    public static final String MODULE = "ILiveLogin";
    /** Error code for an empty identifier or signature. */
    public static final int ERR_INVALID_ACCOUNT = 8001;

    private static final ILiveLoginManager INSTANCE = new ILiveLoginManager();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private volatile String loginId = "";
    private volatile TILVBStatusListener userStatusListener;

    public static ILiveLoginManager getInstance() {
        return INSTANCE;
    }

    /** Told when this member is forced offline (e.g. signed in elsewhere). */
    public interface TILVBStatusListener {
        void onForceOffline(int error, String message);
    }

    /**
     * Signs in. Empty identifier or signature: onError(MODULE, ERR_INVALID_ACCOUNT, ...); otherwise
     * the identifier is kept and onSuccess(null) runs. The callback is posted to the main thread.
     */
    @SuppressWarnings({"rawtypes", "unchecked"})
    public void iLiveLogin(final String id, String userSig, final ILiveCallBack callBack) {
        final boolean ok = id != null && id.length() > 0 && userSig != null && userSig.length() > 0;
        if (ok) {
            loginId = id;
        }
        if (callBack == null) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (ok) {
                    callBack.onSuccess(null);
                } else {
                    callBack.onError(MODULE, ERR_INVALID_ACCOUNT, "identifier or userSig is empty");
                }
            }
        });
    }

    /** Identifier signed in, "" when nobody is. */
    public String getLoginId() {
        return loginId;
    }

    public void setUserStatusListener(TILVBStatusListener listener) {
        this.userStatusListener = listener;
    }

    /**
     * The service drops this member: the sign-in is cleared and the status listener (if any) gets
     * onForceOffline(error, message) — at once on the main thread, else posted to it.
     */
    public void forceOffline(final int error, final String message) {
        loginId = "";
        final TILVBStatusListener listener = userStatusListener;
        if (listener == null) {
            return;
        }
        Runnable deliver = new Runnable() {
            @Override
            public void run() {
                listener.onForceOffline(error, message);
            }
        };
        if (Looper.myLooper() == Looper.getMainLooper()) {
            deliver.run();
        } else {
            mainHandler.post(deliver);
        }
    }
}
