/*
 * Passes the live SDK's forced-offline event from one singleton listener, created on first use, to
 * every registered observer. Each listener is added once at most and is removed with
 * deleteObserver.
 */
package com.norrerix.harp.global;

import com.tencent.ilivesdk.core.ILiveLoginManager;

import java.util.ArrayList;
import java.util.Vector;

/**
 * 登录状态分发：注册给直播SDK的唯一状态监听，把被踢下线转给每个观察者
 */
public class StatusObservable implements ILiveLoginManager.TILVBStatusListener {
    private static StatusObservable instance;

    private Vector<ILiveLoginManager.TILVBStatusListener> obs = new Vector<>();

    private StatusObservable() {
    }

    public static synchronized StatusObservable getInstance() {
        if (instance == null) {
            instance = new StatusObservable();
        }
        return instance;
    }

    public synchronized void addObserver(ILiveLoginManager.TILVBStatusListener listener) {
        if (!obs.contains(listener)) {
            obs.addElement(listener);
        }
    }

    public synchronized void deleteObserver(ILiveLoginManager.TILVBStatusListener listener) {
        obs.removeElement(listener);
    }

    @Override
    public void onForceOffline(int error, String message) {
        ArrayList<ILiveLoginManager.TILVBStatusListener> copy;
        // The list is copied under the lock and delivered outside it, so observers can unregister
        // from their callback and no observer code runs while this object is locked.
        synchronized (this) {
            copy = new ArrayList<>(obs);
        }
        for (ILiveLoginManager.TILVBStatusListener listener : copy) {
            listener.onForceOffline(error, message);
        }
    }
}
