// Stand-in for the Tencent IM SDK: sign-in and in-memory conversations; no network.
package com.tencent;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.qcloud.presentation.event.MessageEvent;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * IM entry point. {@link #login} succeeds for any non-empty identifier and signature and keeps the
 * identifier. Messages from other members arrive through {@link #receive(TIMMessage)}, which stores
 * them in their conversation and hands them to {@link MessageEvent}.
 */
public class TIMManager {
    /** Error code passed to {@link TIMCallBack#onError} when the identifier or signature is empty. */
    public static final int ERR_INVALID_ACCOUNT = 6011;

    private static final TIMManager INSTANCE = new TIMManager();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Map<String, TIMConversation> conversations = new LinkedHashMap<>();
    private volatile String loginUser = "";
    private volatile TIMOfflinePushListener offlinePushListener;

    public static TIMManager getInstance() {
        return INSTANCE;
    }

    /** Nothing to set up: the stand-in keeps everything in memory. */
    public void init(Context context, int sdkAppId) {
    }

    public void setOfflinePushListener(TIMOfflinePushListener listener) {
        this.offlinePushListener = listener;
    }

    /**
     * Signs in. Empty identifier or signature: onError({@link #ERR_INVALID_ACCOUNT}); otherwise the
     * identifier is kept and onSuccess runs. The callback is posted to the main thread.
     */
    public void login(final String identifier, String userSig, final TIMCallBack callBack) {
        final boolean ok = identifier != null && identifier.length() > 0
                && userSig != null && userSig.length() > 0;
        if (ok) {
            loginUser = identifier;
        }
        if (callBack == null) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (ok) {
                    callBack.onSuccess();
                } else {
                    callBack.onError(ERR_INVALID_ACCOUNT, "identifier or userSig is empty");
                }
            }
        });
    }

    /** Identifier of the signed-in member, "" when nobody is signed in. */
    public String getLoginUser() {
        return loginUser;
    }

    /** The conversation of this type and peer, created (empty) when not yet held. */
    public TIMConversation getConversation(TIMConversationType type, String peer) {
        TIMConversationType t = type == null ? TIMConversationType.C2C : type;
        String p = peer == null ? "" : peer;
        synchronized (conversations) {
            String key = t.name() + "/" + p;
            TIMConversation conversation = conversations.get(key);
            if (conversation == null) {
                conversation = new TIMConversation(t, p);
                conversations.put(key, conversation);
            }
            return conversation;
        }
    }

    /** All held conversations, in the order they were first used (a copy). */
    public List<TIMConversation> getConversations() {
        synchronized (conversations) {
            return new ArrayList<>(conversations.values());
        }
    }

    /**
     * A message from another member arrives. It is filed under its conversation (the one it
     * carries, matched by type and peer; without one, the C2C conversation with its sender), and
     * {@link MessageEvent} notifies its observers with it. On the main thread this happens at
     * once; from another thread it is posted to the main thread.
     */
    public void receive(final TIMMessage message) {
        if (message == null) {
            return;
        }
        TIMConversation given = message.getConversation();
        TIMConversation held = given == null
                ? getConversation(TIMConversationType.C2C, message.getSender())
                : getConversation(given.getType(), given.getPeer());
        message.setConversation(held);
        held.addMessage(message);
        Runnable deliver = new Runnable() {
            @Override
            public void run() {
                MessageEvent.getInstance().onNewMessage(message);
            }
        };
        if (Looper.myLooper() == Looper.getMainLooper()) {
            deliver.run();
        } else {
            mainHandler.post(deliver);
        }
    }
}
