// Stand-in for the Tencent live SDK: options for entering a live room.
package com.tencent.livesdk;

/** Room options; each setter returns this option for chaining. */
public class ILVLiveRoomOption {
    private final String hostId;
    private boolean autoCamera;
    private int videoMode;
    private String controlRole;
    private int videoRecvMode;
    private boolean autoMic;

    /** hostId: identifier of the member who leads the room. */
    public ILVLiveRoomOption(String hostId) {
        this.hostId = hostId;
    }

    /** Turn the camera on when entering. */
    public ILVLiveRoomOption autoCamera(boolean autoCamera) {
        this.autoCamera = autoCamera;
        return this;
    }

    public ILVLiveRoomOption videoMode(int videoMode) {
        this.videoMode = videoMode;
        return this;
    }

    /** Role held in the room. */
    public ILVLiveRoomOption controlRole(String controlRole) {
        this.controlRole = controlRole;
        return this;
    }

    public ILVLiveRoomOption videoRecvMode(int videoRecvMode) {
        this.videoRecvMode = videoRecvMode;
        return this;
    }

    /** Turn the mic on when entering. */
    public ILVLiveRoomOption autoMic(boolean autoMic) {
        this.autoMic = autoMic;
        return this;
    }

    public boolean isAutoCamera() {
        return autoCamera;
    }

    public String getControlRole() {
        return controlRole;
    }

    public boolean isAutoMic() {
        return autoMic;
    }
}
