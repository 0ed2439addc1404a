/*
 * A singleton observer of MessageEvent that posts a system notification for messages from others
 * while the app is in the background. update drops data that is not a TIMMessage, one's own
 * messages, and anything that arrives while Foreground reports the app in front. The notification
 * title is the sender and the text is the first text element, or a fixed fallback. Foreground.init
 * and AppUtils.init must have run before a message arrives.
 */
package com.norrerix.baselib.chat2.utils;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.norrerix.baselib.utils.AppUtils;
import com.tencent.TIMElem;
import com.tencent.TIMMessage;
import com.tencent.TIMTextElem;
import com.tencent.qcloud.presentation.event.MessageEvent;

import java.util.Observable;
import java.util.Observer;

/**
 * 新消息通知：应用在后台时，收到他人的IM消息即显示一条系统通知
 */

public class PushUtil implements Observer {
    private static final String CHANNEL_ID = "im_message";
    private static final int NOTIFY_ID = 1;
    private static PushUtil instance;

    private PushUtil() {
        MessageEvent.getInstance().addObserver(this);
    }

    /**
     * The first call starts observing new messages.
     */
    public static synchronized PushUtil getInstance() {
        // Synchronized so that concurrent first calls cannot create two instances and register
        // twice.
        if (instance == null) {
            instance = new PushUtil();
        }
        return instance;
    }

    @Override
    public void update(Observable observable, Object data) {
        if (!(data instanceof TIMMessage)) {
            return;
        }
        TIMMessage message = (TIMMessage) data;
        if (message.isSelf() || Foreground.get().isForeground()) {
            return;
        }
        showNotification(message.getSender(), getText(message));
    }

    private String getText(TIMMessage message) {
        // The element count is checked first, so an empty message or a non-text first element gets
        // the fallback text.
        if (message.getElementCount() > 0) {
            TIMElem elem = message.getElement(0);
            if (elem instanceof TIMTextElem) {
                return ((TIMTextElem) elem).getText();
            }
        }
        return "收到一条新消息";
    }

    /**
     * Each new message replaces the previous notice.
     */
    private void showNotification(String title, String text) {
        NotificationManager manager = (NotificationManager) AppUtils.context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Channels are required from Android O; creating one again with the same id does not
            // add a second channel.
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "新消息", NotificationManager.IMPORTANCE_DEFAULT));
        }
        // Auto-cancel removes the notification when it is tapped.
        Notification notification = new NotificationCompat.Builder(AppUtils.context, CHANNEL_ID)
                .setSmallIcon(android.R.drawable.stat_notify_chat)
                .setContentTitle(title)
                .setContentText(text)
                .setAutoCancel(true)
                .build();
        manager.notify(NOTIFY_ID, notification);
    }
}
