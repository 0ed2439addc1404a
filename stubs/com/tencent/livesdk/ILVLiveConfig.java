// Stand-in for the Tencent live SDK: live set-up holding the room message listener.
package com.tencent.livesdk;

import com.tencent.TIMMessage;
import com.tencent.TIMUserProfile;

/** Set-up given to {@link ILVLiveManager#init}; holds the listener for the room's messages. */
public class ILVLiveConfig {
    /** Messages from other members of the room. */
    public interface ILVLiveMsgListener {
        /** A text; id is the sender's identifier. */
        void onNewTextMsg(ILVText text, String id, TIMUserProfile userProfile);

        /** A custom command; id is the sender's identifier. */
        void onNewCustomMsg(ILVCustomCmd cmd, String id, TIMUserProfile userProfile);

        /** Any other IM message (group system notices, ...). */
        void onNewOtherMsg(TIMMessage message);
    }

    private volatile ILVLiveMsgListener liveMsgListener;

    public ILVLiveConfig setLiveMsgListener(ILVLiveMsgListener listener) {
        this.liveMsgListener = listener;
        return this;
    }

    public ILVLiveMsgListener getLiveMsgListener() {
        return liveMsgListener;
    }
}
