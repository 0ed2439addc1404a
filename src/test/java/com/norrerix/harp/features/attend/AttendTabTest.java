/*
 * UI tests for the lesson tab of MainActivity, run against the server that AppTestBase starts for
 * each test, with helpers inherited from UiTest. openTab logs in, sets the stored user's hasExp
 * flag, builds MainActivity and taps the lesson tab. tab(i, n) switches the pager to a
 * lesson-state page and waits until its list holds n rows, and tapIn scrolls a row into view
 * before tapping a view inside it. The tests cover listing by state, refresh and retry after a
 * failure, claiming the free trial, the cancel rules, the calendar filter, rating, replay, routing
 * for consulting and entering class, and the message icon.
 */
package com.norrerix.harp.features.attend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.VideoView;

import com.google.gson.JsonObject;
import com.norrerix.baselib.utils.AppUtils;
import com.norrerix.harp.R;
import com.norrerix.harp.bean.Course;
import com.norrerix.harp.bean.User;
import com.norrerix.harp.db.DbHelper;
import com.norrerix.harp.db.UserDbConfig;
import com.norrerix.harp.features.attend.act.AboutUsActivity;
import com.norrerix.harp.features.attend.act.EvaActivity;
import com.norrerix.harp.features.attend.act.VideoViewActivity;
import com.norrerix.harp.features.attend.adapter.AttendHolder;
import com.norrerix.harp.features.attend.frag.AttendListFrag;
import com.norrerix.harp.features.attend.frag.MainAttendFrag;
import com.norrerix.harp.features.choiceclasses.ChoiceClassesActivity;
import com.norrerix.harp.features.launch.main.MainActivity;
import com.norrerix.harp.features.subscribe.UiTest;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.tencent.TIMManager;
import com.tencent.TIMMessage;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;

public class AttendTabTest extends UiTest {
    /**
     * The controller is kept so tests can pause and resume MainActivity or hand it a new intent.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity main;

    private static String day(int plus) {
        // An ISO date such as 2024-01-03 for today plus `plus` days, so expected rows follow the
        // current date.
        return LocalDate.now().plusDays(plus).toString();
    }

    private void openTab(String hasExp) throws Exception {
        User user = login();
        user.setHasExp(hasExp);
        // The flag is stored before MainActivity is built, so the tab starts with it; tests pass
        // "1" for a returning student and "2" for a new one.
        DbHelper.getDao(UserDbConfig.class).saveOrUpdate(user);
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
        tap(main.findViewById(R.id.main_tab_attend));
    }

    /** The list of lesson-state tab i (0-3), shown and loaded with n rows. */
    private RecyclerView tab(int i, int n) {
        ViewPager pager = main.findViewById(R.id.attend_view_pager);
        pager.setCurrentItem(i);
        // The frame lets the pager build the page's view before it is looked up.
        frame();
        RecyclerView rv = ((AttendListFrag.FragmentAdapter) pager.getAdapter()).getItem(i).getView()
                .findViewById(R.id.attend_rv);
        waitFor(() -> rv.isShown() && rv.getAdapter().getItemCount() == n);
        return rv;
    }

    private void tapIn(RecyclerView rv, int row, int id) {
        // findViewHolderForAdapterPosition gives null for rows that are not laid out, so the row
        // is scrolled in and a frame is run first.
        rv.scrollToPosition(row);
        frame();
        tap(rv.findViewHolderForAdapterPosition(row).itemView.findViewById(id));
    }

    private Intent next() {
        // Each call takes the next recorded start, so calls must follow the order in which
        // activities were started.
        return shadowOf(main).getNextStartedActivity();
    }

    private void confirm(String message) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(message, shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        frame();
    }

    private Dialog calendar() {
        tap(main.findViewById(R.id.right_image));
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void returningStudentSeesLessonsByStateOnOneListPage() throws Exception {
        openTab("1");
        TabLayoutHelper.setIndicator(new TabLayout(main) {}, 10, 10); // a subclass is left alone
        assertEquals("课程", texts(main.findViewById(R.id.title_view_title)));
        assertTrue(main.findViewById(R.id.right_image).isShown());
        // The list is pushed down by the 50dp height of the title bar.
        assertEquals(AppUtils.context.getResources().getDimensionPixelOffset(R.dimen.dp_50),
                main.findViewById(R.id.attend_fl).getPaddingTop());
        assertEquals("待上课|待评价|已上课|已取消", texts(main.findViewById(R.id.attend_tab)));
        RecyclerView waiting = tab(0, 3);
        // Rows read teacher|instrument|date time|buttons; the master class in row 2 has no cancel
        // button.
        assertEquals("王雅琴|钢琴|" + day(1) + " 10:00|取消课程|咨询老师|进入教室", row(waiting, 0));
        assertEquals("赵明|钢琴|" + day(2) + " 14:30|取消课程|咨询老师|进入教室", row(waiting, 1));
        assertEquals("王雅琴|钢琴大师课|" + day(3) + " 19:00|咨询老师|进入教室", row(waiting, 2));
        // Each state page shows its own action: rating, replay, or none on the cancelled page.
        assertEquals("刘婉|钢琴|" + day(-2) + " 10:00|去评价", row(tab(1, 1), 0));
        assertEquals("王雅琴|钢琴|" + day(-5) + " 9:30|课程回看", row(tab(2, 1), 0));
        assertEquals("赵明|钢琴|" + day(-8) + " 16:00", row(tab(3, 1), 0));

        SmartRefreshLayout refresh = (SmartRefreshLayout) tab(0, 3).getParent();
        pull(refresh, 400);
        waitFor(() -> !refresh.isRefreshing() && waiting.getAdapter().getItemCount() == 3);
        // With the server down, a refresh must fail and show the retry text.
        server.stop();
        pull(refresh, 400);
        waitFor(() -> !refresh.isRefreshing() && shown(main.getWindow().getDecorView(), "加载失败，点击重试") != null);
        // restartServer brings a server back on the same port and logs in again, so the retry can
        // succeed.
        restartServer();
        tap(shown(main.getWindow().getDecorView(), "加载失败，点击重试"));
        waitFor(() -> waiting.isShown() && waiting.getAdapter().getItemCount() == 3);
        waiting.scrollToPosition(2);
        frame();
        // Pulling up at the end finds no more data, since all 3 lessons came on the first page.
        pull(refresh, -400);
        assertTrue(refresh.isNoMoreData());
        controller.pause().resume();
        frame();
        int pages = 0;
        // Pausing and resuming must not add a second list page.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) pages += f instanceof AttendListFrag ? 1 : 0;
        assertEquals(1, pages);
    }

    @Test
    public void newStudentReadsTheGuideAndClaimsTheFreeTrialOnce() throws Exception {
        openTab("2");
        assertNotNull(shown(main.findViewById(R.id.attend_fl), "领取免费体验课"));
        tap(main.findViewById(R.id.attend_tv_learn));
        AboutUsActivity about = Robolectric.buildActivity(AboutUsActivity.class, next()).setup().get();
        assertEquals("http://static.example/h5/noviceGuidance.html",
                shadowOf((android.webkit.WebView) about.findViewById(R.id.about_us_web)).getLastLoadedUrl());

        tap(main.findViewById(R.id.attend_tv_receive));
        Intent choice = next();
        ChoiceClassesActivity classes = Robolectric.buildActivity(ChoiceClassesActivity.class, choice).setup().get();
        ListView types = classes.findViewById(R.id.classes_choice_list);
        waitFor(() -> types.getAdapter().getCount() == 3);
        frame();
        assertEquals("钢琴", texts(types.getChildAt(0).findViewById(R.id.item_classes_choice_name)));
        types.performItemClick(types.getChildAt(0), 0, 0);
        waitForToast("领取成功");
        assertTrue(classes.isFinishing());
        // Claiming updates the stored user 1 to hasExp "1".
        assertEquals("1", DbHelper.getDao(UserDbConfig.class).findById(User.class, "1").getHasExp());
        Intent back = shadowOf(classes).getNextStartedActivity();
        assertEquals(MainAttendFrag.class.getName(), back.getStringExtra("entry_tag"));
        // The return intent names MainAttendFrag as entry_tag, and MainActivity shows the lesson
        // tab with the normal title background.
        controller.newIntent(back);
        frame();
        assertEquals("课程", texts(main.findViewById(R.id.title_view_title)));
        assertEquals(AppUtils.context.getResources().getColor(R.color.title_view_bg),
                ((ColorDrawable) main.findViewById(R.id.title_rl_bg).getBackground()).getColor());
        tab(0, 3);

        // Replaying the same choice intent tries a second claim, which is refused and keeps the
        // activity open.
        classes = Robolectric.buildActivity(ChoiceClassesActivity.class, choice).setup().get();
        ListView again = classes.findViewById(R.id.classes_choice_list);
        waitFor(() -> again.getAdapter().getCount() == 3);
        frame();
        again.performItemClick(again.getChildAt(1), 1, 0);
        waitForToast("您已领取过免费体验课");
        assertFalse(classes.isFinishing());
    }

    @Test
    public void cancelRuleAndCalendarFilterTheShownTab() throws Exception {
        openTab("1");
        tab(0, 3);
        Fragment list = main.getSupportFragmentManager().findFragmentByTag(AttendListFrag.class.getName());
        // The page is detached and attached again, and tab(0, 3) then checks that the rebuilt view
        // loads again.
        main.getSupportFragmentManager().beginTransaction().detach(list).commitNow(); // its view is rebuilt
        main.getSupportFragmentManager().beginTransaction().attach(list).commitNow();
        RecyclerView waiting = tab(0, 3);
        tap(main.findViewById(R.id.cancle));
        assertEquals("每周仅限取消2节课程，开课前4小时内无法取消",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

        Dialog dialog = calendar();
        View month = dialog.findViewById(R.id.dialog_calendar);
        assertTrue(texts(month), texts(month).contains("SUN|MON|TUE|WED|THU|FRI|SAT") && texts(month).contains("今日"));
        LocalDate tomorrow = LocalDate.now().plusDays(1);
        // When tomorrow is the 1st, the calendar moves to the next month first.
        if (tomorrow.getDayOfMonth() == 1) tap(shown(month, "›"));
        tap(shown(month, String.valueOf(tomorrow.getDayOfMonth())));
        tap(dialog.findViewById(R.id.calendar_dialog_btn_confirm));
        // Choosing tomorrow leaves only the lesson dated day(1).
        waitFor(() -> waiting.getAdapter().getItemCount() == 1);
        assertTrue(row(waiting, 0).contains(day(1) + " 10:00"));

        // The "all" option restores all 3 rows without a confirm, and confirming with no day
        // chosen keeps them.
        tap(calendar().findViewById(R.id.calendar_dialog_tv_all));
        waitFor(() -> waiting.getAdapter().getItemCount() == 3);
        tap(calendar().findViewById(R.id.calendar_dialog_btn_confirm));
        frame();
        waitFor(() -> waiting.getAdapter().getItemCount() == 3);
        assertEquals(3, waiting.getAdapter().getItemCount());
    }

    @Test
    public void cancellingGivesTheLessonBackUntilTheWeeklyLimit() throws Exception {
        openTab("1");
        RecyclerView waiting = tab(0, 3);
        tapIn(waiting, 0, R.id.attend_tv_cancel);
        confirm("是否取消课程？");
        waitFor(() -> waiting.getAdapter().getItemCount() == 2);
        // After one cancellation, the package's kcyong value on the server reads 3.
        assertEquals(3, call("app/student/subscribe/getSetmealByStu.do?instruments=1")
                .getAsJsonArray("body").get(0).getAsJsonObject().get("kcyong").getAsInt());
        tapIn(waiting, 0, R.id.attend_tv_cancel);
        confirm("是否取消课程？");
        waitFor(() -> waiting.getAdapter().getItemCount() == 1);

        // A new lesson is booked straight on the server, in the first free slot of teacher 5.
        JsonObject slot = call("app/student/subscribe/getTeaClassTimeList.do?teaid=5").getAsJsonArray("body")
                .get(0).getAsJsonObject();
        call("app/student/subscribe/addSubscribeClass.do?teacherid=5&setmealid=1&orderno=HO2024010001&relation=1&timeid="
                + slot.get("id").getAsInt());
        pull((View) waiting.getParent(), 400);
        waitFor(() -> waiting.getAdapter().getItemCount() == 2);
        // The row of 刘婉 is picked wherever the refresh placed it.
        tapIn(waiting, row(waiting, 0).contains("刘婉") ? 0 : 1, R.id.attend_tv_cancel);
        confirm("是否取消课程？");
        // A third cancellation in the same week is refused with the rule toast, and both rows
        // stay.
        waitForToast("每周仅限取消2节课程，开课前4小时内无法取消");
        assertEquals(2, waiting.getAdapter().getItemCount());
    }

    @Test
    public void ratingALessonNeedsACommentAndReplayNeedsAVideo() throws Exception {
        openTab("1");
        tapIn(tab(1, 1), 0, R.id.attend_tv_goto_attend);
        EvaActivity eva = Robolectric.buildActivity(EvaActivity.class, next()).setup().get();
        // The rating screen shows the teacher's name and the lesson time.
        assertEquals("刘婉\n10:00", texts(eva.findViewById(R.id.name)));
        tap(eva.findViewById(R.id.commit));
        waitForToast("请输入评论信息");
        ((RatingBar) eva.findViewById(R.id.rating_ontime)).setRating(5);
        ((RatingBar) eva.findViewById(R.id.rating_pro)).setRating(4);
        ((EditText) eva.findViewById(R.id.edit_content)).setText("讲得清楚");
        tap(eva.findViewById(R.id.commit));
        waitForToast("评论成功");
        assertTrue(eva.isFinishing());
        assertEquals(MainAttendFrag.class.getName(), shadowOf(eva).getNextStartedActivity().getStringExtra("entry_tag"));

        // The rated lesson now sits on the finished page, which makes two rows.
        RecyclerView done = tab(2, 2);
        tapIn(done, 1, R.id.attend_tv_goto_attend);
        // The lesson in row 1 has no recording, so it only shows a toast; row 0 opens the video
        // player.
        waitForToast("暂无课程回顾");
        tapIn(done, 0, R.id.attend_tv_goto_attend);
        VideoViewActivity video = Robolectric.buildActivity(VideoViewActivity.class, next()).setup().get();
        assertTrue(shadowOf((VideoView) video.findViewById(R.id.videoView)).getVideoPath()
                .endsWith("files/video/booking_5.wav"));
    }

    @Test
    public void consultAndEnterClassGoThroughTheMessagingGateway() throws Exception {
        openTab("1");
        RecyclerView waiting = tab(0, 3);
        tapIn(waiting, 0, R.id.attend_tv_consult_teacher);
        Intent consult = next();
        // Consulting starts an activity with login type 3 and the teacher's IM name.
        assertEquals("3 tea_1", consult.getIntExtra("loginType", 0) + " " + consult.getStringExtra("txUserName"));
        tapIn(waiting, 1, R.id.attend_tv_goto_attend);
        waitForToast("该课程暂未开课");
        tapIn(waiting, 0, R.id.attend_tv_goto_attend);
        // Entering class starts its activity only after an asynchronous reply, so the test waits
        // for it.
        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent live = next();
        // Row 0 enters with login type 2, room 100001, teacher tea_1 and push type 1; the master
        // class in row 2 uses push type 2.
        assertEquals("2 100001 tea_1 1", live.getIntExtra("loginType", 0) + " " + live.getIntExtra("roomId", 0)
                + " " + live.getStringExtra("txusername") + " " + live.getIntExtra("pushType", 0));
        tapIn(waiting, 2, R.id.attend_tv_goto_attend);
        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        assertEquals(2, next().getIntExtra("pushType", 0));
    }

    @Test
    public void consultButtonFollowsEachRowsTeacher() {
        View row = View.inflate(AppUtils.context, R.layout.item_attend, null);
        AttendHolder holder = new AttendHolder(row, null);
        Course rated = new Course();
        rated.setSubstate(2);
        // The same holder is bound again and again, as it would be when recycled. A course without
        // a teacher id hides the consult button, and setting the id shows it again.
        holder.setData(rated, 0);
        Course lesson = new Course();
        lesson.setSubstate(1);
        holder.setData(lesson, 0);
        assertEquals(View.GONE, row.findViewById(R.id.attend_tv_consult_teacher).getVisibility());
        lesson.setTeacherid(1);
        holder.setData(lesson, 1);
        assertEquals(View.VISIBLE, row.findViewById(R.id.attend_tv_consult_teacher).getVisibility());
        assertEquals("进入教室", texts(row.findViewById(R.id.attend_tv_goto_attend)));
    }

    @Test
    public void messageFromTheTeacherLightsTheMessageIconUntilOpened() throws Exception {
        openTab("1");
        ImageView icon = main.findViewById(com.norrerix.baselib.R.id.left_image);
        TIMMessage message = new TIMMessage();
        message.setSender("tea_1");
        TIMManager.getInstance().receive(message);
        // A message from the row's teacher swaps the icon to msg_true. The icon keeps that state
        // through pause and resume and goes back to common_ic_msg when it is tapped.
        waitFor(() -> shadowOf(icon.getDrawable()).getCreatedFromResId() == R.mipmap.msg_true);
        controller.pause().resume();
        assertEquals(R.mipmap.msg_true, shadowOf(icon.getDrawable()).getCreatedFromResId());
        icon.performClick();
        assertEquals(R.mipmap.common_ic_msg, shadowOf(icon.getDrawable()).getCreatedFromResId());
    }
}
