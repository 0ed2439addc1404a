// Stand-in for the Tencent IM SDK: a push notification for a message that arrived while offline.
package com.tencent;

/** Offline push notification handed to a {@link TIMOfflinePushListener}. */
public class TIMOfflinePushNotification {
}
