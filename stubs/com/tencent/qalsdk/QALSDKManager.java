// Stand-in for the Tencent QAL SDK (IM transport layer): set-up calls only, nothing to connect.
package com.tencent.qalsdk;

import android.content.Context;

/** Transport set-up; the stand-in has no transport, so both calls do nothing. */
public class QALSDKManager {
    private static final QALSDKManager INSTANCE = new QALSDKManager();

    public static QALSDKManager getInstance() {
        return INSTANCE;
    }

    public void setEnv(int env) {
    }

    public void init(Context context, int sdkAppId) {
    }
}
