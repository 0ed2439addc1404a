/*
 * Passes live-SDK messages from one listener object, a singleton created on first use, to any
 * number of observers. addObserver ignores listeners already registered, and deleteObserver
 * removes them. Each text, custom or other message goes to every observer registered at that
 * moment, in the order they were added.
 */
package com.norrerix.harp.global;

import com.tencent.TIMMessage;
import com.tencent.TIMUserProfile;
import com.tencent.livesdk.ILVCustomCmd;
import com.tencent.livesdk.ILVLiveConfig;
import com.tencent.livesdk.ILVText;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * 直播消息分发：注册给直播SDK的唯一消息监听，把收到的消息转给每个观察者
 */
public class MessageObservable implements ILVLiveConfig.ILVLiveMsgListener {
    private static MessageObservable instance;

    private Vector<ILVLiveConfig.ILVLiveMsgListener> obs = new Vector<>();

    private MessageObservable() {
    }

    public static synchronized MessageObservable getInstance() {
        if (instance == null) {
            instance = new MessageObservable();
        }
        return instance;
    }

    public synchronized void addObserver(ILVLiveConfig.ILVLiveMsgListener listener) {
        // contains() compares with equals, so adding the same listener twice keeps one entry,
        // which is called once per message.
        if (!obs.contains(listener)) {
            obs.addElement(listener);
        }
    }

    public synchronized void deleteObserver(ILVLiveConfig.ILVLiveMsgListener listener) {
        obs.removeElement(listener);
    }

    /**
     * 通知时用副本，观察者可在回调中退出
     */
    private synchronized List<ILVLiveConfig.ILVLiveMsgListener> observers() {
        // Because the snapshot is taken before delivery, an observer removed during a callback
        // still receives the message already being delivered.
        return new ArrayList<>(obs);
    }

    @Override
    public void onNewTextMsg(ILVText text, String id, TIMUserProfile userProfile) {
        for (ILVLiveConfig.ILVLiveMsgListener listener : observers()) {
            listener.onNewTextMsg(text, id, userProfile);
        }
    }

    @Override
    public void onNewCustomMsg(ILVCustomCmd cmd, String id, TIMUserProfile userProfile) {
        for (ILVLiveConfig.ILVLiveMsgListener listener : observers()) {
            listener.onNewCustomMsg(cmd, id, userProfile);
        }
    }

    @Override
    public void onNewOtherMsg(TIMMessage message) {
        for (ILVLiveConfig.ILVLiveMsgListener listener : observers()) {
            listener.onNewOtherMsg(message);
        }
    }
}
