// Stand-in for the Tencent IM SDK: receiver of offline push notifications.
package com.tencent;

/** Set with {@link TIMManager#setOfflinePushListener}; the stand-in never pushes by itself. */
public interface TIMOfflinePushListener {
    void handleNotification(TIMOfflinePushNotification notification);
}
