// Stand-in for the Tencent iLive SDK: state of the live room this member is in; no media.
package com.tencent.ilivesdk.core;

import com.tencent.ilivesdk.tools.quality.ILiveQualityData;
import com.tencent.ilivesdk.tools.quality.LiveInfo;
import com.tencent.ilivesdk.view.AVRootView;

import java.util.HashMap;

/**
 * Room state: which room, whether camera and mic are on, the video root view. Entering and leaving
 * are driven by com.tencent.livesdk.ILVLiveManager (through {@link #enterRoom}/{@link #exitRoom}).
 */
public class ILiveRoomManager {
    private static final ILiveRoomManager INSTANCE = new ILiveRoomManager();

    private volatile boolean inRoom;
    private volatile int roomId;
    private volatile boolean cameraEnabled;
    private volatile int activeCameraId = -1;
    private volatile boolean micEnabled;
    private volatile AVRootView roomView;

    public static ILiveRoomManager getInstance() {
        return INSTANCE;
    }

    public boolean isEnterRoom() {
        return inRoom;
    }

    /** Link figures of the stand-in: all zero, no video streams. */
    public ILiveQualityData getQualityData() {
        return new ILiveQualityData(0, 0, 0, 0, 0, 0, new HashMap<String, LiveInfo>());
    }

    /** Turns camera cameraId on or off; returns 0. */
    public int enableCamera(int cameraId, boolean enable) {
        if (enable) {
            cameraEnabled = true;
            activeCameraId = cameraId;
        } else {
            cameraEnabled = false;
            activeCameraId = -1;
        }
        return 0;
    }

    /** Turns the mic on or off; returns 0. */
    public int enableMic(boolean enable) {
        micEnabled = enable;
        return 0;
    }

    /** Id of the camera that is on, -1 when none is. */
    public int getActiveCameraId() {
        return activeCameraId;
    }

    public boolean isCameraEnabled() {
        return cameraEnabled;
    }

    public boolean isMicEnabled() {
        return micEnabled;
    }

    /** The view set through ILVLiveManager.setAvVideoView (null when none). */
    public AVRootView getRoomView() {
        return roomView;
    }

    /** The room's IM group id: the room id as text while in a room, "" otherwise. */
    public String getIMGroupId() {
        return inRoom ? String.valueOf(roomId) : "";
    }

    /** Id of the room entered last. */
    public int getRoomId() {
        return roomId;
    }

    /** Used by ILVLiveManager: the view the room's video would be drawn in. */
    public void setRoomView(AVRootView view) {
        this.roomView = view;
    }

    /** Used by ILVLiveManager: now in room roomId, camera and mic off. */
    public void enterRoom(int roomId) {
        this.roomId = roomId;
        this.inRoom = true;
        enableCamera(activeCameraId, false);
        enableMic(false);
    }

    /** Used by ILVLiveManager: out of the room, camera and mic off. */
    public void exitRoom() {
        inRoom = false;
        enableCamera(activeCameraId, false);
        enableMic(false);
    }
}
