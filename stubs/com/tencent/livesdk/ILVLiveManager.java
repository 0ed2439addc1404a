// Stand-in for the Tencent live SDK: the live room service (join, quit, send); no media, no network.
package com.tencent.livesdk;

import android.os.Handler;
import android.os.Looper;

import com.tencent.TIMMessage;
import com.tencent.TIMUserProfile;
import com.tencent.ilivesdk.ILiveCallBack;
import com.tencent.ilivesdk.core.ILiveRoomManager;
import com.tencent.ilivesdk.view.AVRootView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Live room service. Joining, quitting, role changes and sends always succeed; callbacks are
 * posted to the main thread. What is sent is kept ({@link #getSentTexts},
 * {@link #getSentCustomCmds}). Messages from other members arrive through {@link #receiveText},
 * {@link #receiveCustomCmd} and {@link #receiveOtherMsg}, which hand them to the listener of the
 * {@link ILVLiveConfig} given to {@link #init}.
 */
@SuppressWarnings({"rawtypes", "unchecked"})
public class ILVLiveManager {
    /** Error code of {@link #joinRoom} for a room id that names no room. */
    public static final int ERR_NO_ROOM = 10010;

    private static final ILVLiveManager INSTANCE = new ILVLiveManager();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<ILVText> sentTexts = new ArrayList<>();
    private final List<ILVCustomCmd> sentCustomCmds = new ArrayList<>();
    private volatile ILVLiveConfig config;
    private volatile ILVLiveRoomOption roomOption;
    private volatile String currentRole;

    public static ILVLiveManager getInstance() {
        return INSTANCE;
    }

    /** Keeps the set-up; its message listener receives the room's messages. */
    public void init(ILVLiveConfig config) {
        this.config = config;
    }

    public ILVLiveConfig getConfig() {
        return config;
    }

    /** The view the room's video would be drawn in (also {@link ILiveRoomManager#getRoomView()}). */
    public void setAvVideoView(AVRootView view) {
        ILiveRoomManager.getInstance().setRoomView(view);
    }

    /**
     * Enters room roomId with the option's role, camera and mic; then onSuccess(null). Returns 0.
     * A room id of 0 or less names no room: onError("ILVLive", ERR_NO_ROOM, ...), posted likewise.
     */
    public int joinRoom(int roomId, ILVLiveRoomOption option, final ILiveCallBack callBack) {
        if (roomId <= 0) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    callBack.onError("ILVLive", ERR_NO_ROOM, "no such room");
                }
            });
            return ERR_NO_ROOM;
        }
        ILiveRoomManager room = ILiveRoomManager.getInstance();
        room.enterRoom(roomId);
        roomOption = option;
        if (option != null) {
            currentRole = option.getControlRole();
            if (option.isAutoCamera()) {
                room.enableCamera(0, true);
            }
            if (option.isAutoMic()) {
                room.enableMic(true);
            }
        }
        succeed(callBack, null);
        return 0;
    }

    /** Leaves the room (camera and mic off); then onSuccess(null). Returns 0. */
    public int quitRoom(ILiveCallBack callBack) {
        ILiveRoomManager.getInstance().exitRoom();
        succeed(callBack, null);
        return 0;
    }

    /** Keeps the text as sent; then onSuccess(null). Returns 0. */
    public int sendText(ILVText text, ILiveCallBack callBack) {
        synchronized (sentTexts) {
            sentTexts.add(text);
        }
        succeed(callBack, null);
        return 0;
    }

    /** Keeps the command as sent; then onSuccess(null). Returns 0. */
    public int sendOnlineCustomCmd(ILVCustomCmd cmd, ILiveCallBack callBack) {
        synchronized (sentCustomCmds) {
            sentCustomCmds.add(cmd);
        }
        succeed(callBack, null);
        return 0;
    }

    /** Takes this member down to role; then onSuccess(new ILVChangeRoleRes(role)). Returns 0. */
    public int downToNorMember(String role, ILiveCallBack<ILVChangeRoleRes> callBack) {
        currentRole = role;
        succeed(callBack, new ILVChangeRoleRes(role));
        return 0;
    }

    /** Releases the room: leaves it if still in and forgets the video view. */
    public void onDestory() {
        ILiveRoomManager room = ILiveRoomManager.getInstance();
        if (room.isEnterRoom()) {
            room.exitRoom();
        }
        room.setRoomView(null);
    }

    /** Texts passed to {@link #sendText}, in order (a copy). */
    public List<ILVText> getSentTexts() {
        synchronized (sentTexts) {
            return Collections.unmodifiableList(new ArrayList<>(sentTexts));
        }
    }

    /** Commands passed to {@link #sendOnlineCustomCmd}, in order (a copy). */
    public List<ILVCustomCmd> getSentCustomCmds() {
        synchronized (sentCustomCmds) {
            return Collections.unmodifiableList(new ArrayList<>(sentCustomCmds));
        }
    }

    /** The option of the last {@link #joinRoom}, or null. */
    public ILVLiveRoomOption getRoomOption() {
        return roomOption;
    }

    /** Role from the last join or role change, or null. */
    public String getCurrentRole() {
        return currentRole;
    }

    /** Another member's text reaches the listener's onNewTextMsg(text, senderId, profile). */
    public void receiveText(final ILVText text, final String senderId, final TIMUserProfile profile) {
        deliver(new Delivery() {
            @Override
            public void to(ILVLiveConfig.ILVLiveMsgListener listener) {
                listener.onNewTextMsg(text, senderId, profile);
            }
        });
    }

    /** Another member's command reaches the listener's onNewCustomMsg(cmd, senderId, profile). */
    public void receiveCustomCmd(final ILVCustomCmd cmd, final String senderId, final TIMUserProfile profile) {
        deliver(new Delivery() {
            @Override
            public void to(ILVLiveConfig.ILVLiveMsgListener listener) {
                listener.onNewCustomMsg(cmd, senderId, profile);
            }
        });
    }

    /** Any other IM message (e.g. a group system notice) reaches the listener's onNewOtherMsg. */
    public void receiveOtherMsg(final TIMMessage message) {
        deliver(new Delivery() {
            @Override
            public void to(ILVLiveConfig.ILVLiveMsgListener listener) {
                listener.onNewOtherMsg(message);
            }
        });
    }

    private interface Delivery {
        void to(ILVLiveConfig.ILVLiveMsgListener listener);
    }

    /** At once on the main thread, else posted to it; dropped when no listener is registered. */
    private void deliver(final Delivery delivery) {
        Runnable run = new Runnable() {
            @Override
            public void run() {
                ILVLiveConfig c = config;
                ILVLiveConfig.ILVLiveMsgListener listener = c == null ? null : c.getLiveMsgListener();
                if (listener != null) {
                    delivery.to(listener);
                }
            }
        };
        if (Looper.myLooper() == Looper.getMainLooper()) {
            run.run();
        } else {
            mainHandler.post(run);
        }
    }

    private void succeed(final ILiveCallBack callBack, final Object data) {
        if (callBack == null) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callBack.onSuccess(data);
            }
        });
    }
}
