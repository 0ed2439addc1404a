/*
 * Checks that an incoming message raises a notification titled with the sender and holding the
 * text while no activity is on screen, and that no notification appears once a
 * ConversationActivity is set up. Messages come from ChatTest.receive, and notices are read from
 * Robolectric's notification manager shadow.
 */
package com.norrerix.baselib.chat2.utils;

import static org.junit.Assert.assertEquals;
import static com.norrerix.baselib.chat2.ui.ChatTest.receive;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.norrerix.baselib.chat2.ui.ConversationActivity;
import com.norrerix.harp.AppTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

public class PushUtilTest extends AppTestBase {

    /** D4: a message arriving while the app is in the background is notified; in the foreground it is not. */
    @Test
    public void backgroundMessageIsNotified() {
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        ShadowNotificationManager notices = shadowOf(manager);
        receive("tea_5", "上课啦");
        assertEquals(1, notices.size());
        Notification n = notices.getAllNotifications().get(0);
        assertEquals("tea_5", n.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("上课啦", n.extras.getString(Notification.EXTRA_TEXT));

        // Clearing first means the final count reflects only the second message.
        manager.cancelAll();
        // setup() takes the activity through resume, which puts the app in the foreground.
        Robolectric.buildActivity(ConversationActivity.class).setup();
        receive("tea_5", "到了吗");
        assertEquals(0, notices.size());
    }
}
