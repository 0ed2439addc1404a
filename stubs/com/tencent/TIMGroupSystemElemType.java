// Stand-in for the Tencent IM SDK: sub type of a group system notice.
package com.tencent;

/** What a group system notice reports. */
public enum TIMGroupSystemElemType {
    INVALID,
    /** The group was dismissed (for a live room: the class is over). */
    TIM_GROUP_SYSTEM_DELETE_GROUP_TYPE,
    /** This member was removed from the group. */
    TIM_GROUP_SYSTEM_KICK_OFF_FROM_GROUP_TYPE
}
