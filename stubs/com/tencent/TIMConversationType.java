// Stand-in for the Tencent IM SDK: kind of a conversation.
package com.tencent;

/** One-to-one chat or group chat. */
public enum TIMConversationType {
    C2C,
    Group
}
