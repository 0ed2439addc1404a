/*
 * Checks the mine tab of MainActivity. openMineTab builds MainActivity and taps the tab, and click
 * spaces out taps and returns the Intent each tap started. The tests compare the started screen
 * class and extras with tables keyed by view id. Expected web addresses are built from H5, and the
 * token and user id query is added for the pages that need a login. The second test changes the
 * profile on the server directly, then stops the server to reach the reload failure.
 */
package com.norrerix.harp.features.mine;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;
import com.norrerix.harp.*;
import com.norrerix.harp.bean.User;
import com.norrerix.harp.features.callcenter.CallcenterActivity;
import com.norrerix.harp.features.card.ClassesCardActivity;
import com.norrerix.harp.features.classes.ClassesListActivity;
import com.norrerix.harp.features.collection.CollectionActivity;
import com.norrerix.harp.features.launch.login.*;
import com.norrerix.harp.features.launch.loginTX.LoginLiveIMActivity;
import com.norrerix.harp.features.launch.main.MainActivity;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class MainMineFragTest extends AppTestBase {

    /**
     * Base of every expected page. The secure variant swaps only the scheme, so the shop and
     * recommend pages, which carry the query, are expected on https and the plain pages on http.
     */
    private static final String H5 = "http://static.app-host.example/h5/";

    private ActivityController<MainActivity> openMineTab() {
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        c.get().findViewById(R.id.main_tab_mine).performClick();
        return c;
    }

    /** xUtils drops a click that follows another within 300 ms. */
    private static Intent click(MainActivity a, int id) throws InterruptedException {
        // 310 ms clears the 300 ms window by 10 ms. Without it, the second and later taps in the
        // loops below would start nothing, and getNextStartedActivity would return null.
        Thread.sleep(310);
        a.findViewById(id).performClick();
        return shadowOf(a).getNextStartedActivity();
    }

    @Test
    public void mineTabShowsStudentAndRowsOpenTheirScreens() throws Exception {
        User user = login();
        MainActivity a = openMineTab().get();
        TextView name = a.findViewById(R.id.mine_main_name);
        // The name is filled only after the tab opens, so the test waits for it before asserting
        // on the other text views.
        waitFor(() -> "小琴".equals(name.getText().toString()));
        assertEquals("120", ((TextView) a.findViewById(R.id.tv_right_text)).getText().toString());
        // SettingAcitvityTest.right reads the right-hand text of a MyOneLineView row, here the
        // counts shown beside the card and class rows.
        assertEquals("1", SettingAcitvityTest.right(a.findViewById(R.id.mine_main_zengkeka)));
        assertEquals("13", SettingAcitvityTest.right(a.findViewById(R.id.mine_main_classes)));

        // Each row pairs a view id with the activity its tap must start. Class names are compared
        // because the started Intent carries only a ComponentName.
        Object[][] rows = {
                {R.id.mine_main_set, SettingAcitvity.class}, {R.id.mine_main_zengkeka, ClassesCardActivity.class},
                {R.id.mine_main_classes, ClassesListActivity.class}, {R.id.mine_main_shoucang, CollectionActivity.class},
                {R.id.mine_main_yijianfankui, FeedbackActivity.class},
                {R.id.mine_main_zaixiankefu, CallcenterActivity.class},
                {R.id.mine_main_message, LoginLiveIMActivity.class}};
        for (Object[] row : rows) {
            assertEquals(((Class<?>) row[1]).getName(), click(a, (Integer) row[0]).getComponent().getClassName());
        }
        // The profile row is checked outside the table because its Intent must also carry the
        // loaded User as the serializable data extra.
        Intent edit = click(a, R.id.mine_main_update);
        assertEquals(UserInfoActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals("小琴", ((User) edit.getSerializableExtra("data")).getNickname());

        // Example: token abc and id 7 give ?token=abc&userid=7. Only the shop and recommend pages
        // append it.
        String query = "?token=" + user.getToken() + "&userid=" + user.getId();
        String secure = H5.replace("http:", "https:");
        Object[][] pages = {
                {R.id.mine_main_guanyuwomen, HtmlActivity.class, H5 + "aboutus.html"},
                {R.id.mine_main_xuefen_icon, HtmlActivity.class, H5 + "creditNote.html"},
                {R.id.mine_main_xuefen, HtmlShopActivity.class, secure + "shop/index.html" + query},
                {R.id.mine_main_tuijian, HtmlShareActivity.class, secure + "recommendAward.html" + query}};
        for (Object[] page : pages) {
            Intent web = click(a, (Integer) page[0]);
            assertEquals(((Class<?>) page[1]).getName(), web.getComponent().getClassName());
            assertEquals(page[2], web.getStringExtra("html_url"));
        }
        // Starting the shop screen from the Intent of the mine_main_xuefenshangcheng row shows
        // that the html_url it carries is the address its WebView actually loads.
        HtmlShopActivity s = Robolectric.buildActivity(HtmlShopActivity.class,
                click(a, R.id.mine_main_xuefenshangcheng)).setup().get();
        assertEquals(secure + "shop/index.html" + query, shadowOf((WebView) s.findViewById(R.id.html_web_view)).getLastLoadedUrl());
    }

    @Test
    public void everyResumeReloadsAndFailureIsToasted() throws Exception {
        User user = login();
        ActivityController<MainActivity> c = openMineTab();
        TextView name = c.get().findViewById(R.id.mine_main_name);
        waitFor(() -> "小琴".equals(name.getText().toString()));

        // The name is changed through the server, not the UI, so the tab shows the old name until
        // a resume reloads it.
        UserInfoActivityTest.post(server, "app/student/my/updateStudentInfo.do",
                "nickName=Harper&headurl=&userid=" + user.getId() + "&token=" + user.getToken());
        // pause then resume replays onResume, which must fetch the profile again each time for the
        // new name to appear.
        c.pause().resume();
        waitFor(() -> "Harper".equals(name.getText().toString()));

        // With the server stopped, the fetch on the next resume fails and must surface as a toast.
        server.stop();
        c.pause().resume();
        waitForToast("获取个人信息失败");
    }
}
