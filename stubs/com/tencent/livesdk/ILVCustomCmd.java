// Stand-in for the Tencent live SDK: a custom command (number + parameter) in the live room.
package com.tencent.livesdk;

/** Custom command sent to a member (eC2CMsg) or to the room (eGroupMsg). */
public class ILVCustomCmd {
    private String destId;
    private int cmd;
    private String param;
    private ILVText.ILVTextType type = ILVText.ILVTextType.eGroupMsg;

    public void setDestId(String destId) {
        this.destId = destId;
    }

    public String getDestId() {
        return destId;
    }

    public void setCmd(int cmd) {
        this.cmd = cmd;
    }

    public int getCmd() {
        return cmd;
    }

    public void setParam(String param) {
        this.param = param;
    }

    public String getParam() {
        return param;
    }

    public void setType(ILVText.ILVTextType type) {
        this.type = type;
    }

    public ILVText.ILVTextType getType() {
        return type;
    }
}
