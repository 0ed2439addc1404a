// Stand-in for the Tencent IM demo layer: observable that announces each new IM message.
package com.tencent.qcloud.presentation.event;

import com.tencent.TIMManager;
import com.tencent.TIMMessage;

import java.util.Observable;

/**
 * Observers registered here are told of every message that reaches {@link TIMManager#receive}:
 * {@code update(observable, theTIMMessage)}, on the main thread.
 */
public class MessageEvent extends Observable {
    private static final MessageEvent INSTANCE = new MessageEvent();

    private MessageEvent() {
    }

    public static MessageEvent getInstance() {
        return INSTANCE;
    }

    /** Called by {@link TIMManager} for each new message: setChanged() then notifyObservers(message). */
    public void onNewMessage(TIMMessage message) {
        setChanged();
        notifyObservers(message);
    }
}
