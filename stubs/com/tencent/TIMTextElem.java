// Stand-in for the Tencent IM SDK: a text element of a message.
package com.tencent;

/** Plain text element; its type is {@link TIMElemType#Text}. */
public class TIMTextElem extends TIMElem {
    private String text = "";

    public TIMTextElem() {
        super(TIMElemType.Text);
    }

    public void setText(String text) {
        this.text = text == null ? "" : text;
    }

    public String getText() {
        return text;
    }
}
