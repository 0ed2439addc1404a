// Stand-in for the Tencent IM SDK: a group system notice element of a message.
package com.tencent;

/** Group system notice; its type is {@link TIMElemType#GroupSystem}. */
public class TIMGroupSystemElem extends TIMElem {
    private final TIMGroupSystemElemType subtype;

    /** Builds a notice of the given sub type (null means {@link TIMGroupSystemElemType#INVALID}). */
    public TIMGroupSystemElem(TIMGroupSystemElemType subtype) {
        super(TIMElemType.GroupSystem);
        this.subtype = subtype == null ? TIMGroupSystemElemType.INVALID : subtype;
    }

    public TIMGroupSystemElemType getSubtype() {
        return subtype;
    }
}
