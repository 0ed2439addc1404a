// Stand-in for the Tencent IM SDK: one conversation (a peer or a group) and its messages in memory.
package com.tencent;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A conversation with one peer (C2C: the other member's identifier; Group: the group id). The
 * {@link TIMManager} keeps one instance per type and peer and stores received messages here.
 */
public class TIMConversation {
    private final TIMConversationType type;
    private final String peer;
    private final List<TIMMessage> messages = new ArrayList<>();

    public TIMConversation(TIMConversationType type, String peer) {
        this.type = type == null ? TIMConversationType.C2C : type;
        this.peer = peer == null ? "" : peer;
    }

    public String getPeer() {
        return peer;
    }

    public TIMConversationType getType() {
        return type;
    }

    /** Stored messages, oldest first (a copy). */
    public synchronized List<TIMMessage> getMessages() {
        return Collections.unmodifiableList(new ArrayList<>(messages));
    }

    /**
     * Sends a message from the signed-in member: it is stored here with that member as sender, then
     * onSuccess(message) is posted to the main thread.
     */
    public void sendMessage(final TIMMessage message, final TIMValueCallBack<TIMMessage> callBack) {
        message.setSender(TIMManager.getInstance().getLoginUser());
        message.setConversation(this);
        addMessage(message);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callBack.onSuccess(message);
            }
        });
    }

    synchronized void addMessage(TIMMessage message) {
        messages.add(message);
    }
}
