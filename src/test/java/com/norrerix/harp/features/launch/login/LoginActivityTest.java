/*
 * Exercises the login and password-reset screens against HarpServer. It covers sign-in by SMS code
 * and by password, the field checks and their toasts, the countdown on the send label, the clear
 * icon, the agreement link, an offline attempt and the title's back button. Codes are read from
 * HarpServer.lastCode after each send. A successful sign-in is judged by assertOpensMain from the
 * toast, the result code, the next activity and the stored preferences.
 */
package com.norrerix.harp.features.launch.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.norrerix.baselib.utils.SPUtils;
import com.norrerix.harp.AppTestBase;
import com.norrerix.harp.R;
import com.norrerix.harp.features.launch.main.MainActivity;

import org.junit.Test;

import java.util.Objects;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import server.HarpServer;

public class LoginActivityTest extends AppTestBase {

    private LoginActivity start() {
        return Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    /**
     * Fills an EditText found under the given root; if the view is not an EditText, the cast
     * fails.
     */
    private static void type(View screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /**
     * Checks the whole success outcome in one place: the screen finishes, the latest toast is the
     * expected text, the result code is 1, the main screen is started, and the preferences hold
     * is_login true and user id "1".
     */
    private static void assertOpensMain(LoginActivity activity) {
        waitFor(activity::isFinishing);
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        assertEquals(1, shadowOf(activity).getResultCode());
        assertEquals(MainActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(SPUtils.getBoolean("is_login", false));
        assertEquals("1", SPUtils.getString("user_id", ""));
    }

    @Test
    public void loginByVerifyCodeWithCountdown() {
        LoginActivity activity = start();
        View screen = activity.getWindow().getDecorView();
        type(screen, R.id.login_et_mobile, PHONE);
        // The last code is taken before sending so the wait below sees a new code rather than one
        // left from earlier; the second argument is 1 here and 2 for the reset screen.
        String before = HarpServer.lastCode(PHONE, 1);
        click(screen.findViewById(R.id.login_tv_send));
        waitFor(() -> !Objects.equals(before, HarpServer.lastCode(PHONE, 1)));
        // Once a code has been sent, the send label switches to a countdown ending in "s".
        waitFor(() -> ((TextView) screen.findViewById(R.id.login_tv_send)).getText().toString().endsWith("s"));
        type(screen, R.id.login_et_verify_code, HarpServer.lastCode(PHONE, 1));
        click(screen.findViewById(R.id.login_btn));
        assertOpensMain(activity);
    }

    @Test
    public void loginByPasswordAfterSwitching() {
        LoginActivity activity = start();
        View screen = activity.getWindow().getDecorView();
        // Switching shows the password field and the find-password link, hides the code row and
        // relabels the switch to offer the code mode again.
        click(screen.findViewById(R.id.login_tv_switch));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.login_et_pwd).getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.login_tv_find_pwd).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.login_ll_verify).getVisibility());
        assertEquals(activity.getString(R.string.login_switch_verify_code),
                ((TextView) screen.findViewById(R.id.login_tv_switch)).getText().toString());
        type(screen, R.id.login_et_mobile, PHONE);
        type(screen, R.id.login_et_pwd, PASSWORD);
        click(screen.findViewById(R.id.login_btn));
        assertOpensMain(activity);
    }

    @Test
    public void emptyFieldsAndWrongAnswersAreToldAndStayOnLogin() {
        LoginActivity activity = start();
        View screen = activity.getWindow().getDecorView();
        // Each press checks the fields in order, mobile first, then the code, then (after
        // switching) the password, so the toast names the first empty one.
        click(screen.findViewById(R.id.login_btn));
        assertEquals("手机号为空", ShadowToast.getTextOfLatestToast());
        type(screen, R.id.login_et_mobile, PHONE);
        click(screen.findViewById(R.id.login_btn));
        assertEquals("验证码为空", ShadowToast.getTextOfLatestToast());
        // A code the server has not issued passes the local check; the wait ends when the server's
        // reply replaces the empty-code toast.
        type(screen, R.id.login_et_verify_code, "000000");
        click(screen.findViewById(R.id.login_btn));
        waitFor(() -> !"验证码为空".equals(ShadowToast.getTextOfLatestToast()));
        click(screen.findViewById(R.id.login_tv_switch));
        click(screen.findViewById(R.id.login_btn));
        assertEquals("密码为空", ShadowToast.getTextOfLatestToast());
        type(screen, R.id.login_et_pwd, "wrong-password");
        // Clears earlier toasts so the wait below ends only on the reply to the wrong password.
        ShadowToast.reset();
        click(screen.findViewById(R.id.login_btn));
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertFalse(activity.isFinishing());
        assertFalse(SPUtils.getBoolean("is_login", false));
    }

    @Test
    public void invalidPhoneStopsTheCountdown() {
        LoginActivity activity = start();
        TextView send = activity.findViewById(R.id.login_tv_send);
        String hint = send.getText().toString();
        // Five digits are not accepted as a phone number, so no code is requested and the label
        // keeps its hint.
        type(activity.getWindow().getDecorView(), R.id.login_et_mobile, "12345");
        click(send);
        assertEquals(hint, send.getText().toString());
        assertEquals(null, HarpServer.lastCode("12345"));
    }

    @Test
    public void clearIconShowsOnFocusAndEmptiesTheField() {
        LoginActivity activity = start();
        EditText code = activity.findViewById(R.id.login_et_verify_code);
        code.setText("1234");
        code.requestFocus();
        // Index 2 of the compound drawables is the right-hand one, which is present once the field
        // has text and focus.
        assertTrue(code.getCompoundDrawables()[2] != null);
        code.layout(0, 0, 600, 100);
        long now = SystemClock.uptimeMillis();
        // The field is laid out 600 by 100; x lands 5 pixels inside the right padding area where
        // the drawable sits, and y 50 is mid-height, so this ACTION_UP counts as a tap on the
        // icon.
        float x = code.getWidth() - code.getTotalPaddingRight() + 5;
        code.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, 50, 0));
        assertEquals("", code.getText().toString());
    }

    @Test
    public void agreementOpensInHtmlActivity() {
        LoginActivity activity = start();
        click(activity.findViewById(R.id.login_tv_agreement));
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(HtmlActivity.class.getName(), intent.getComponent().getClassName());
        // Starts the captured intent to check that it carries the agreement page address.
        HtmlActivity html = Robolectric.buildActivity(HtmlActivity.class, intent).setup().get();
        WebView web = html.findViewById(R.id.html_web_view);
        assertEquals("http://static.example/h5/agreement.html", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void findPasswordWithCodeThenLoginWithTheNewOne() {
        // Resets the password with a code of type 2, then signs in with the new password in a
        // second screen, which shows that the reset took effect.
        FindPwdActivity activity = Robolectric.buildActivity(FindPwdActivity.class).setup().get();
        View screen = activity.getWindow().getDecorView();
        type(screen, R.id.login_et_mobile, PHONE);
        String before = HarpServer.lastCode(PHONE, 2);
        click(screen.findViewById(R.id.login_tv_send));
        waitFor(() -> !Objects.equals(before, HarpServer.lastCode(PHONE, 2)));
        type(screen, R.id.login_et_verify_code, HarpServer.lastCode(PHONE, 2));
        type(screen, R.id.login_et_pwd, "654321");
        click(screen.findViewById(R.id.login_btn_reset));
        waitFor(activity::isFinishing);

        LoginActivity login = start();
        View loginScreen = login.getWindow().getDecorView();
        click(loginScreen.findViewById(R.id.login_tv_switch));
        type(loginScreen, R.id.login_et_mobile, PHONE);
        type(loginScreen, R.id.login_et_pwd, "654321");
        click(loginScreen.findViewById(R.id.login_btn));
        assertOpensMain(login);
    }

    @Test
    public void offlineLoginIsToldAndNotSent() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network info the request is refused locally with a toast, and the screen
        // stays open.
        shadowOf(cm).setActiveNetworkInfo(null);
        LoginActivity activity = start();
        View screen = activity.getWindow().getDecorView();
        click(screen.findViewById(R.id.login_tv_switch));
        type(screen, R.id.login_et_mobile, PHONE);
        type(screen, R.id.login_et_pwd, PASSWORD);
        click(screen.findViewById(R.id.login_btn));
        assertEquals("当前网络不可用", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void titleBackClosesTheScreen() {
        LoginActivity activity = start();
        // The back view comes from the base library's title layout.
        activity.findViewById(com.norrerix.baselib.R.id.back).performClick();
        assertTrue(activity.isFinishing());
    }
}
