// Stand-in for the Tencent iLive SDK: entry point giving the video controller.
package com.tencent.ilivesdk;

/** Entry point of the live SDK. */
public class ILiveSDK {
    private static final ILiveSDK INSTANCE = new ILiveSDK();

    private final AVVideoCtrl avVideoCtrl = new AVVideoCtrl();

    public static ILiveSDK getInstance() {
        return INSTANCE;
    }

    public AVVideoCtrl getAvVideoCtrl() {
        return avVideoCtrl;
    }

    /** Local video controller; the stand-in only keeps the pre-processing callback. */
    public static class AVVideoCtrl {
        private volatile LocalVideoPreProcessCallback localVideoPreProcessCallback;

        /** Sets (null clears) the hook that would see each local camera frame; returns true. */
        public boolean setLocalVideoPreProcessCallback(LocalVideoPreProcessCallback callback) {
            this.localVideoPreProcessCallback = callback;
            return true;
        }

        /** Hook on local camera frames (the stand-in has no camera, so it is never called). */
        public interface LocalVideoPreProcessCallback {
            void onFrameReceive(byte[] data, int width, int height);
        }
    }
}
