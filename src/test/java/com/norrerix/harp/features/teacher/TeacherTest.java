/*
 * Exercises the teacher profile screen against the test server. Each test logs in, opens the
 * screen for a teacher id with open, and then checks one area: the header and list rows, the
 * collect toggle, a profile that failed to load, the share sheet, the evaluation link and the
 * booking flow. next reads started screens from the Robolectric shadow, and each read removes the
 * intent it returns, so every check consumes one started screen. UiTest supplies the taps, frames
 * and text readers.
 */
package com.norrerix.harp.features.teacher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import com.norrerix.baselib.utils.AppUtils;
import com.norrerix.baselib.utils.SPUtils;
import com.norrerix.harp.R;
import com.norrerix.harp.features.packages.StudyPackageFarg;
import com.norrerix.harp.features.subscribe.UiTest;
import com.norrerix.harp.features.subscribe.act.SubscribeActivity;
import com.norrerix.harp.features.teacher.act.TeacherActivity;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.youth.banner.Banner;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

public class TeacherTest extends UiTest {
    private TeacherActivity screen;
    private RecyclerView list;

    /**
     * Logs in first, because the screen loads as the student. It then waits until the list has an
     * adapter, since the assertions that follow read it.
     */
    private void open(int teacherId) throws Exception {
        login();
        screen = Robolectric.buildActivity(TeacherActivity.class,
                TeacherActivity.createIntent(AppUtils.context, teacherId)).setup().get();
        list = screen.findViewById(R.id.teacher_rv);
        waitFor(() -> list.getAdapter() != null);
    }

    private Intent next() {
        return shadowOf(screen).getNextStartedActivity();
    }

    @Test
    public void profileShowsHeaderAndSections() throws Exception {
        open(1);
        // Searching inside the title bar keeps a view with the same id elsewhere in the screen
        // from being matched.
        android.view.View titleBar = (android.view.View) screen.findViewById(R.id.teacher_title_bg).getParent();
        assertEquals("王老师", texts(titleBar.findViewById(R.id.teacher_tv_name)));
        assertFalse(screen.findViewById(R.id.teacher_iv_col).isSelected());
        assertEquals(8, list.getAdapter().getItemCount());
        // Lets layout create the row holders so that position 0 can be read.
        frame();
        assertEquals(2, ((Banner) list.findViewHolderForAdapterPosition(0).itemView).getPageCount());
        assertEquals("王雅琴|用心教好每一节课|查看评价", row(list, 1));
        assertEquals("个人标签|耐心|专业|考级", row(list, 2));
        assertEquals("毕业院校|中央音乐学院", row(list, 3));
        // Returns to the top first, so the 150 px scroll is measured from 0. The title
        // background's alpha follows the scroll distance, and 150 px is expected to give half
        // opacity.
        list.scrollToPosition(0);
        frame();
        list.scrollBy(0, 150);
        assertEquals(0.5f, screen.findViewById(R.id.teacher_title_bg).getAlpha(), 0.01f);
    }

    @Test
    public void collectFlipsBothWays() throws Exception {
        // Teacher 2 starts out collected on the server.
        open(2);
        ImageView col = screen.findViewById(R.id.teacher_iv_col);
        assertTrue(col.isSelected());
        tap(col);
        waitForToast("取消收藏成功");
        assertFalse(col.isSelected());
        // Asks the server directly, which shows the removal was stored and not only drawn on the
        // icon.
        assertEquals(0, call("app/student/subscribe/getTeacherInfo.do?teaid=2")
                .getAsJsonObject("body").get("iscollection").getAsInt());
        tap(col);
        waitForToast("收藏成功");
        assertTrue(col.isSelected());
    }

    @Test
    public void actionsWaitUntilTheProfileHasLoaded() throws Exception {
        // The server stops before the screen opens, so the profile request fails and the retry
        // text appears.
        login();
        server.stop();
        screen = Robolectric.buildActivity(TeacherActivity.class,
                TeacherActivity.createIntent(AppUtils.context, 1)).setup().get();
        waitFor(() -> shown(screen.getWindow().getDecorView(), "加载失败，点击重试") != null);
        // Restarting the server does not reload the profile by itself. The one-second idle then
        // gives a collect request time to finish if one were sent.
        restartServer();
        tap(screen.findViewById(R.id.teacher_iv_col));
        idleFor(1000);
        assertFalse(ShadowToast.showedToast("收藏成功"));
    }

    @Test
    public void shareOffersTheQrPicture() throws Exception {
        open(1);
        waitFor(() -> {
            // Repeats the tap on each poll until ShareAction records an opened sheet.
            tap(screen.findViewById(R.id.teacher_iv_share));
            return ShareAction.getLastOpened() != null;
        });
        ShareAction share = ShareAction.getLastOpened();
        assertEquals(Arrays.asList(SHARE_MEDIA.SINA, SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.MORE),
                share.getDisplayList());
        assertTrue(share.getImage().getUrl().endsWith("files/qr/teacher_1.png"));
    }

    @Test
    public void seeEvaluationsOpensThePageForStudentAndTeacher() throws Exception {
        open(1);
        frame();
        tap(list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.teacher_see_evaluate));
        // The URL carries the stored token, the student's id 1 and the teacher id 1 passed to
        // open.
        assertEquals("https://static.app-host.example/h5/commentInformation.html?token="
                + SPUtils.getString("token", "") + "&userid=1&teaid=1", next().getStringExtra("html_url"));
    }

    @Test
    public void subscribeListsUsablePackagesOrSendsToThePackageTab() throws Exception {
        open(1);
        tap(screen.findViewById(R.id.teacher_tv_subscribe));
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        RecyclerView packages = dialog.findViewById(R.id.set_meal_rv);
        // Teacher 1 has one usable package, with 6 lessons left.
        assertEquals(1, packages.getAdapter().getItemCount());
        assertTrue(row(packages, 0), row(packages, 0).endsWith("剩余课次：6"));
        tap(packages.findViewHolderForAdapterPosition(0).itemView);
        Intent book = next();
        assertEquals(SubscribeActivity.class.getName(), book.getComponent().getClassName());
        // Joining the four extras into one string lets a single assertion show all of them when it
        // fails.
        assertEquals("1 1 HO2024010001 1", book.getIntExtra("teacher_id", 0) + " " + book.getIntExtra("set_meal_id", 0)
                + " " + book.getStringExtra("order_id") + " " + book.getStringExtra("partner_id"));
        assertFalse(dialog.isShowing());

        // Teacher 3 has no usable package, so the subscribe button opens the package tab instead
        // of a dialog. peekNextStartedActivity waits without consuming, and next then takes the
        // intent.
        open(3);
        tap(screen.findViewById(R.id.teacher_tv_subscribe));
        waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);
        assertEquals(StudyPackageFarg.class.getName(), next().getStringExtra("entry_tag"));
    }
}
