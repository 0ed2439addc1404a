// Stand-in for the Tencent iLive SDK: size of one video stream in the quality figures.
package com.tencent.ilivesdk.tools.quality;

/** Width and height of one member's video. */
public class LiveInfo {
    private final int width;
    private final int height;

    public LiveInfo(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
