/*
 * Checks the handling of an expired token. The request still arrives at onSuccess, carrying the
 * login-timeout code, and by then the student has been logged out and LoginActivity started.
 */
package com.norrerix.harp.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import com.norrerix.baselib.utils.SPUtils;
import com.norrerix.harp.AppTestBase;
import com.norrerix.harp.features.launch.login.LoginActivity;
import com.norrerix.harp.features.launch.welcome.WelcomeActivity;
import com.norrerix.harp.global.URLConstants;
import com.norrerix.harp.http.request.Params;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.xutils.common.Callback;

import java.util.concurrent.atomic.AtomicReference;

public class RequestTrackerTest extends AppTestBase {

    @Test
    public void expiredTokenLogsOutAndOpensLogin() throws Exception {
        login();
        // Replacing the token makes the server reject the request.
        SPUtils.saveString("token", "expired");
        // Gives the app a live screen, which is where the shadow reads the started LoginActivity
        // from.
        WelcomeActivity top = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        AtomicReference<HttpResult> answer = new AtomicReference<>();
        HttpMethod.post(new Params(URLConstants.GETSTUDENTBYID, null), new Callback.CommonCallback<HttpResult>() {
            @Override public void onSuccess(HttpResult result) { answer.set(result); }
            @Override public void onError(Throwable ex, boolean isOnCallback) { }
            @Override public void onCancelled(CancelledException cex) { }
            @Override public void onFinished() { }
        });
        waitFor(() -> answer.get() != null);
        assertEquals(ResultCode.LOGIN_TIMEOUT, answer.get().getReturnCode());
        assertFalse(SPUtils.getBoolean("is_login", true));
        // Token and user id are overwritten with empty strings, not removed; a removed key would
        // give the default null here.
        assertEquals("", SPUtils.getString("token", null));
        assertEquals("", SPUtils.getString("user_id", null));
        assertEquals(LoginActivity.class.getName(),
                shadowOf(top).getNextStartedActivity().getComponent().getClassName());
    }
}
