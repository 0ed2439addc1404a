package com.norrerix.harp;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.norrerix.baselib.utils.SPUtils;
import com.norrerix.harp.bean.User;
import com.norrerix.harp.db.DbHelper;
import com.norrerix.harp.db.UserDbConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

import server.HarpServer;

/**
 * Base of the app's tests: each test gets a fresh stand-in server on the same port, and the app
 * is pointed at it through the harp.server setting.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    public static final String PHONE = "13800000000";
    public static final String PASSWORD = "123456";
    private static int port;
    protected HarpServer server;

    @Before
    public void startServer() throws Exception {
        server = HarpServer.start(port);
        port = new URL(server.baseUrl()).getPort();
        System.setProperty("harp.server", server.baseUrl());
        DbHelper.getDao(UserDbConfig.class).delete(User.class);
    }

    /** After a test stopped the server: a fresh one on the same port, logged in again. */
    protected void restartServer() throws Exception {
        server = HarpServer.start(port);
        login();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Runs the main looper until the condition holds: requests answer on xUtils' threads. */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met in time");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Runs the main looper for this long, before checking that something did not happen. */
    public static void idleFor(long millis) {
        long end = System.currentTimeMillis() + millis;
        waitFor(() -> System.currentTimeMillis() > end);
    }

    /**
     * Taps a view. xUtils drops an @Event click that follows another within 300 ms, so a tap
     * waits that long first, as a person would.
     */
    public static void click(View view) {
        try {
            Thread.sleep(310);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits until a toast with this text has been shown. */
    public static void waitForToast(String text) {
        waitFor(() -> ShadowToast.showedToast(text));
    }

    /** Logs the seeded student in at the server and stores the answer as LoginPresenter does. */
    protected User login() throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl()
                + "app/student/login/loginByPassword.do").openConnection();
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(("telephone=" + PHONE + "&password=" + PASSWORD).getBytes(StandardCharsets.UTF_8));
        }
        JsonObject answer = new Gson().fromJson(new InputStreamReader(c.getInputStream(),
                StandardCharsets.UTF_8), JsonObject.class);
        User user = new Gson().fromJson(answer.get("body"), User.class);
        SPUtils.saveString("token", user.getToken());
        SPUtils.saveString("user_id", user.getId());
        SPUtils.saveBoolean("is_login", true);
        DbHelper.getDao(UserDbConfig.class).saveOrUpdate(user);
        return user;
    }
}
