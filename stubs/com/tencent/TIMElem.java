// Stand-in for the Tencent IM SDK: one element (text, system notice, ...) of a message.
package com.tencent;

/**
 * Base of all message elements. Subclasses fix their {@link TIMElemType}; a bare TIMElem is
 * {@link TIMElemType#Invalid}.
 */
public class TIMElem {
    private final TIMElemType type;

    public TIMElem() {
        this(TIMElemType.Invalid);
    }

    protected TIMElem(TIMElemType type) {
        this.type = type == null ? TIMElemType.Invalid : type;
    }

    public TIMElemType getType() {
        return type;
    }
}
