/*
 * Exercises the settings screen: the cache row's size and clearing it through a confirm dialog,
 * the version row and the about page it opens, the change-password flow through FindPwdActivity,
 * and logout. Dialog buttons are clicked through ShadowAlertDialog, and the main looper is idled
 * afterwards so posted work runs before the asserts. The logout test then feeds the Intent it got
 * into MainActivity to see it move on to LoginActivity.
 */
package com.norrerix.harp.features.mine;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import android.app.AlertDialog;
import android.content.*;
import android.os.Looper;
import android.widget.*;
import com.norrerix.baselib.utils.SPUtils;
import com.norrerix.harp.*;
import com.norrerix.harp.features.launch.login.*;
import com.norrerix.harp.features.launch.main.MainActivity;
import com.norrerix.harp.view.MyOneLineView;
import java.io.File;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import server.HarpServer;

public class SettingAcitvityTest extends AppTestBase {

    /**
     * Reads child 2 of a MyOneLineView, which tests in this package treat as the right-hand text.
     * It fails if the row has fewer than three children or that child is not a TextView.
     */
    static String right(MyOneLineView row) {
        return ((TextView) row.getChildAt(2)).getText().toString();
    }

    @Test
    public void showsCacheAndVersionAndConfirmClearsCache() throws Exception {
        // 2048 zero bytes in the app cache directory give the 2.00KB read at setup: 2048 / 1024 =
        // 2, shown with two decimals.
        File junk = new File(org.robolectric.RuntimeEnvironment.getApplication().getCacheDir(), "junk.bin");
        java.nio.file.Files.write(junk.toPath(), new byte[2048]);
        SettingAcitvity a = Robolectric.buildActivity(SettingAcitvity.class).setup().get();
        MyOneLineView cache = a.findViewById(R.id.setting_cache_size);
        assertEquals("2.00KB", right(cache));
        assertEquals("1.0", right(a.findViewById(R.id.setting_about_app)));

        cache.performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The confirm label sits on BUTTON_NEGATIVE, not POSITIVE, so the test takes that slot and
        // checks its text before clicking.
        Button ok = dialog.getButton(DialogInterface.BUTTON_NEGATIVE);
        assertEquals("确定", ok.getText().toString());
        ok.performClick();
        // Idling runs what the click posted to the main looper. Before this, the file and the row
        // text may still be unchanged.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(junk.exists());
        // An empty cache reads 0K, not the two-decimal KB form used for the 2048-byte case above.
        assertEquals("0K", right(cache));

        a.findViewById(R.id.setting_about_app).performClick();
        Intent about = shadowOf(a).getNextStartedActivity();
        assertEquals(HtmlActivity.class.getName(), about.getComponent().getClassName());
        // The about page gets a version query equal to the 1.0 shown in the version row.
        assertEquals("http://static.app-host.example/h5/about.html?version=1.0", about.getStringExtra("html_url"));
    }

    @Test
    public void changesPasswordWithCodeOfTypeTwo() throws Exception {
        login();
        SettingAcitvity s = Robolectric.buildActivity(SettingAcitvity.class).setup().get();
        s.findViewById(R.id.setting_update_pwd).performClick();
        Intent intent = shadowOf(s).getNextStartedActivity();
        // entry_tag "1" makes FindPwdActivity act as a password change: the title checked below,
        // and the mobile field already holding the logged-in PHONE.
        assertEquals("1", intent.getStringExtra("entry_tag"));

        FindPwdActivity a = Robolectric.buildActivity(FindPwdActivity.class, intent).setup().get();
        assertEquals("修改密码", ((TextView) a.findViewById(com.norrerix.baselib.R.id.title_view_title)).getText().toString());
        assertEquals(PHONE, ((EditText) a.findViewById(R.id.login_et_mobile)).getText().toString());
        click(a.findViewById(R.id.login_tv_send));
        // The code is issued asynchronously. HarpServer.lastCode looks it up by phone and type 2,
        // so the test waits for it and then types it in.
        waitFor(() -> HarpServer.lastCode(PHONE, 2) != null);
        ((EditText) a.findViewById(R.id.login_et_verify_code)).setText(HarpServer.lastCode(PHONE, 2));
        ((EditText) a.findViewById(R.id.login_et_pwd)).setText("654321");
        Thread.sleep(310); // xUtils drops a click within 300 ms of the last
        click(a.findViewById(R.id.login_btn_reset));
        waitForToast("密码修改成功");
        assertTrue(a.isFinishing());
    }

    @Test
    public void logoutClearsLoginAndMainLeavesForLogin() throws Exception {
        login();
        SettingAcitvity s = Robolectric.buildActivity(SettingAcitvity.class).setup().get();
        s.findViewById(R.id.setting_log_out).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("是否退出登录？", shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The defaults (true and "x") are the opposite of the expected values. The asserts
        // therefore pass only if logout wrote false and an empty string, not if the keys were left
        // absent.
        assertFalse(SPUtils.getBoolean("is_login", true));
        assertEquals("", SPUtils.getString("token", "x"));
        assertTrue(s.isFinishing());
        Intent main = shadowOf(s).getNextStartedActivity();
        // The Intent to MainActivity names SettingAcitvity as its entry_tag. MainActivity, started
        // with it, must open LoginActivity and finish.
        assertEquals(SettingAcitvity.class.getName(), main.getStringExtra("entry_tag"));

        MainActivity m = Robolectric.buildActivity(MainActivity.class, main).setup().get();
        assertEquals(LoginActivity.class.getName(),
                shadowOf(m).getNextStartedActivity().getComponent().getClassName());
        assertTrue(m.isFinishing());
    }
}
