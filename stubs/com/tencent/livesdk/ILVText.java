// Stand-in for the Tencent live SDK: a text message in the live room.
package com.tencent.livesdk;

/** Text for the room's group or for one member. */
public class ILVText {
    /** Group message or one-to-one message. */
    public enum ILVTextType {
        eGroupMsg,
        eC2CMsg
    }

    private final ILVTextType type;
    private final String destId;
    private final String text;

    /** destId: the member for eC2CMsg (ignored for a group message); text: the content. */
    public ILVText(ILVTextType type, String destId, String text) {
        this.type = type;
        this.destId = destId;
        this.text = text;
    }

    public String getText() {
        return text;
    }

    public ILVTextType getType() {
        return type;
    }

    public String getDestId() {
        return destId;
    }
}
