/*
 * Checks the IM gate screen for each login type taken from the intent. Type 1 signs in and opens
 * the conversation list, type 3 opens a chat with a named user, and a failed sign-in leaves the
 * screen open. The tests read the outcome from the next started activity, the IM and iLive
 * managers and the is_login preference.
 */
package com.norrerix.harp.features.launch.loginTX;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.google.gson.Gson;
import com.norrerix.baselib.chat2.ui.ChatActivity;
import com.norrerix.baselib.chat2.ui.ConversationActivity;
import com.norrerix.baselib.utils.SPUtils;
import com.norrerix.harp.AppTestBase;
import com.norrerix.harp.bean.User;
import com.norrerix.harp.db.DbHelper;
import com.norrerix.harp.db.UserDbConfig;
import com.tencent.TIMConversationType;
import com.tencent.TIMManager;
import com.tencent.ilivesdk.core.ILiveLoginManager;

import org.junit.Test;
import org.robolectric.Robolectric;

public class LoginLiveIMActivityTest extends AppTestBase {

    /**
     * Builds the gate with the given extras and runs it through resume, so its sign-in starts
     * before the test continues.
     */
    private static LoginLiveIMActivity open(Intent intent) {
        return Robolectric.buildActivity(LoginLiveIMActivity.class, intent).setup().get();
    }

    /**
     * Searches the view tree depth-first and returns the first ProgressBar found, or null when the
     * tree holds none, so the loading bar is found by type rather than by id.
     */
    private static ProgressBar progress(View view) {
        if (view instanceof ProgressBar) {
            return (ProgressBar) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ProgressBar p = progress(((ViewGroup) view).getChildAt(i));
                if (p != null) {
                    return p;
                }
            }
        }
        return null;
    }

    /** D1: type 1 signs in to TLS, iLive and IM with the stored account, then opens the conversations. */
    @Test
    public void typeOneSignsInAndOpensConversations() throws Exception {
        login();
        // Clears the flag that login() set, so finding it true afterwards shows that the gate
        // itself stored it.
        SPUtils.saveBoolean("is_login", false);
        LoginLiveIMActivity gate = open(new Intent().putExtra("loginType", 1));
        waitFor(gate::isFinishing);
        Intent next = shadowOf(gate).getNextStartedActivity();
        assertEquals(ConversationActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("stu_13800000000", TIMManager.getInstance().getLoginUser());
        assertEquals("stu_13800000000", ILiveLoginManager.getInstance().getLoginId());
        assertTrue(SPUtils.getBoolean("is_login", false));
    }

    /** D3: type 3 opens a one-to-one chat with the given IM name. */
    @Test
    public void typeThreeOpensChatWithTeacher() throws Exception {
        login();
        LoginLiveIMActivity gate = open(new Intent().putExtra("loginType", 3)
                .putExtra("txUserName", "tea_1").putExtra("type", 1));
        waitFor(gate::isFinishing);
        Intent next = shadowOf(gate).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("tea_1", next.getStringExtra("identify"));
        assertEquals(TIMConversationType.C2C, next.getSerializableExtra("type"));
    }

    /** A failed IM sign-in (account without IM password) hides the loading bar and opens nothing. */
    @Test
    public void failedSignInStaysAndOpensNothing() throws Exception {
        // Stores a user with an empty IM password instead of calling login(), so the IM step
        // fails.
        SPUtils.saveString("user_id", "1");
        DbHelper.getDao(UserDbConfig.class).saveOrUpdate(new Gson().fromJson(
                "{\"id\":\"1\",\"txusername\":\"stu_13800000000\",\"txpassword\":\"\"}", User.class));
        SPUtils.saveBoolean("is_login", false);
        LoginLiveIMActivity gate = open(new Intent().putExtra("loginType", 1));
        ProgressBar bar = progress(gate.getWindow().getDecorView());
        // The hidden bar marks the end of the attempt; only after that are the missing next
        // activity and the unchanged flag meaningful.
        waitFor(() -> !bar.isShown());
        assertNull(shadowOf(gate).getNextStartedActivity());
        assertFalse(gate.isFinishing());
        assertFalse(SPUtils.getBoolean("is_login", false));
    }
}
