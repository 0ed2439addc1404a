/*
 * Application entry point. It saves the application context in a static field, then sets up
 * AppUtils, xUtils, foreground tracking, the Tencent IM and live SDKs with the shared message and
 * status observers, and AppController. The offline push listener and the push and message-event
 * singletons are set up only in the main process.
 */
package com.norrerix.baselib.base;

import android.app.Application;
import android.content.Context;

import com.norrerix.baselib.chat2.utils.Foreground;
import com.norrerix.baselib.chat2.utils.PushUtil;
import com.norrerix.baselib.utils.AppUtils;
import com.norrerix.harp.global.MessageObservable;
import com.norrerix.harp.global.StatusObservable;
import com.tencent.TIMManager;
import com.tencent.TIMOfflinePushListener;
import com.tencent.TIMOfflinePushNotification;
import com.tencent.ilivesdk.core.ILiveLoginManager;
import com.tencent.livesdk.ILVLiveConfig;
import com.tencent.livesdk.ILVLiveManager;
import com.tencent.qalsdk.QALSDKManager;
import com.tencent.qalsdk.sdk.MsfSdkUtils;
import com.tencent.qcloud.presentation.event.MessageEvent;

import org.xutils.x;

/**
 * 项目中的Application
 */
public class BaseApp extends Application {
    // 腾讯云IM SDK AppID（占位值）
    private static final int IM_SDK_APP_ID = 0;

    private static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before any SDK setup so that code run during initialization can already use
        // getContext().
        context = getApplicationContext();
        AppUtils.init(this);
        initXUtils();
        AppController.initAppController(this);
    }

    private void initXUtils() {
        x.Ext.init(this);
        x.Ext.setDebug(AppUtils.isDebug());
        context = getApplicationContext();
        Foreground.init(this);

        context = getApplicationContext();
        QALSDKManager.getInstance().setEnv(0);

        /**
         * SDK初始化
         */
        QALSDKManager.getInstance().init(this, IM_SDK_APP_ID);
        TIMManager.getInstance().init(this, IM_SDK_APP_ID);
        ILVLiveManager.getInstance().init(new ILVLiveConfig().setLiveMsgListener(MessageObservable.getInstance()));
        ILiveLoginManager.getInstance().setUserStatusListener(StatusObservable.getInstance());

        // Application.onCreate runs in every process of the app. This guard keeps the push
        // listener and the singletons below to the main process.
        if (MsfSdkUtils.isMainProcess(this)) {

            //设置离线推送监听
            TIMManager.getInstance().setOfflinePushListener(new TIMOfflinePushListener() {
                @Override
                public void handleNotification(TIMOfflinePushNotification notification) {
                }
            });
            // The return values are thrown away. These calls only make sure both singletons exist
            // in the main process.
            PushUtil.getInstance();
            MessageEvent.getInstance();
        }

    }

    /**
     * Returns null until onCreate has run.
     */
    public static Context getContext() {
        return context;
    }


}
