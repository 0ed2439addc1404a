// Stand-in for the Tencent IM SDK: kind of a message element.
package com.tencent;

/** Kind of a {@link TIMElem}. */
public enum TIMElemType {
    Invalid,
    Text,
    Image,
    Sound,
    Custom,
    GroupTips,
    GroupSystem
}
