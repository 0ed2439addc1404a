/*
 * Drives the launch screen under Robolectric and checks where it sends the user in three login
 * states: no stored login, a stored login with a saved user, and the login flag set without a
 * saved user. Each test starts the screen through start(). It then reads the next started activity
 * from the shadow and, where the guide is expected, waits for the banner to fill.
 */
package com.norrerix.harp.features.launch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.norrerix.baselib.base.AppController;
import com.norrerix.baselib.base.BaseApp;
import com.norrerix.baselib.utils.SPUtils;
import com.norrerix.harp.AppTestBase;
import com.norrerix.harp.R;
import com.norrerix.harp.features.launch.login.LoginActivity;
import com.norrerix.harp.features.launch.main.MainActivity;
import com.norrerix.harp.features.launch.welcome.WelcomeActivity;
import com.youth.banner.Banner;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.TimeUnit;

public class WelcomeTest extends AppTestBase {

    /**
     * Runs the activity through create, start and resume, then moves the main looper clock forward
     * one second so that work posted with a delay of up to that long has run before the test
     * inspects the screen.
     */
    private WelcomeActivity start() {
        WelcomeActivity activity = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        return activity;
    }

    @Test
    public void loggedOutShowsGuideBannerAndLoginButton() {
        WelcomeActivity activity = start();
        assertTrue(RuntimeEnvironment.getApplication() instanceof BaseApp);
        // The application is a BaseApp and tracks the welcome screen as its top activity.
        assertEquals(activity, AppController.getTopActivity());
        Banner banner = activity.findViewById(R.id.welcome_banner);
        waitFor(() -> banner.getPageCount() > 0);
        activity.findViewById(R.id.welcome_bt_login).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void loggedInWithStoredUserGoesToMain() throws Exception {
        // login() stores a signed-in user, so the screen forwards to the main screen and finishes
        // itself instead of showing the guide.
        login();
        WelcomeActivity activity = start();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void loggedInWithoutStoredUserOpensLoginOverTheGuide() {
        // Only the preferences are set here and login() is not called, yet the screen still opens
        // login while the guide banner behind it fills.
        SPUtils.saveBoolean("is_login", true);
        SPUtils.saveString("user_id", "1");
        WelcomeActivity activity = start();
        assertEquals(LoginActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        Banner banner = activity.findViewById(R.id.welcome_banner);
        waitFor(() -> banner.getPageCount() > 0);
    }
}
