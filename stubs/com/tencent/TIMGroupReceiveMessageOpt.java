// Stand-in for the Tencent IM SDK: how a member receives the messages of a group.
package com.tencent;

/** Receive option of a group. */
public enum TIMGroupReceiveMessageOpt {
    RECEIVE_AND_NOTIFY,
    RECEIVE_NO_NOTIFY,
    NOT_RECEIVE
}
