// Stand-in for the Tencent iLive SDK: link quality figures of the room.
package com.tencent.ilivesdk.tools.quality;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/** Plain numbers: rates in kbps, loss rates in hundredths of a percent, CPU rates. */
public class ILiveQualityData {
    private final long sendKbps;
    private final int sendLossRate;
    private final long recvKbps;
    private final int recvLossRate;
    private final int appCPURate;
    private final int sysCPURate;
    private final Map<String, LiveInfo> lives;

    public ILiveQualityData(long sendKbps, int sendLossRate, long recvKbps, int recvLossRate,
                            int appCPURate, int sysCPURate, Map<String, LiveInfo> lives) {
        this.sendKbps = sendKbps;
        this.sendLossRate = sendLossRate;
        this.recvKbps = recvKbps;
        this.recvLossRate = recvLossRate;
        this.appCPURate = appCPURate;
        this.sysCPURate = sysCPURate;
        this.lives = lives == null ? new HashMap<String, LiveInfo>() : lives;
    }

    public long getSendKbps() {
        return sendKbps;
    }

    public int getSendLossRate() {
        return sendLossRate;
    }

    public long getRecvKbps() {
        return recvKbps;
    }

    public int getRecvLossRate() {
        return recvLossRate;
    }

    public int getAppCPURate() {
        return appCPURate;
    }

    public int getSysCPURate() {
        return sysCPURate;
    }

    /** Video size per member identifier. */
    public Map<String, LiveInfo> getLives() {
        return Collections.unmodifiableMap(lives);
    }
}
