// Stand-in for the Tencent IM SDK: a push notification for a message that arrived while offline.
package com.tencent;

/** Offline push notification handed to a {@link TIMOfflinePushListener}. */
public class TIMOfflinePushNotification {
    private final TIMGroupReceiveMessageOpt groupReceiveMsgOpt;

    public TIMOfflinePushNotification(TIMGroupReceiveMessageOpt groupReceiveMsgOpt) {
        this.groupReceiveMsgOpt = groupReceiveMsgOpt == null
                ? TIMGroupReceiveMessageOpt.RECEIVE_AND_NOTIFY : groupReceiveMsgOpt;
    }

    public TIMGroupReceiveMessageOpt getGroupReceiveMsgOpt() {
        return groupReceiveMsgOpt;
    }
}
