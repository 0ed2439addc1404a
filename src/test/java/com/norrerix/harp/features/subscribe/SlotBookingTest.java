/*
 * Robolectric tests of SubscribeActivity's booking grid and of SubSelectDateModel. The grid holds
 * hour cells laid out seven day columns wide. grid waits for the date view and stores its
 * RecyclerView. free and slotOf pick a cell and turn it into the server's "date hour" key, and
 * booked checks that key against the server's list of upcoming classes. Each successful booking
 * ends in assertOpensAttendTab, which expects the screen to start the attend tab and finish.
 */
package com.norrerix.harp.features.subscribe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.norrerix.baselib.utils.AppUtils;
import com.norrerix.harp.R;
import com.norrerix.harp.bean.CommonBean;
import com.norrerix.harp.bean.User;
import com.norrerix.harp.db.DbHelper;
import com.norrerix.harp.db.UserDbConfig;
import com.norrerix.harp.features.attend.frag.MainAttendFrag;
import com.norrerix.harp.features.subscribe.act.SubscribeActivity;
import com.norrerix.harp.features.subscribe.bean.DateBean;
import com.norrerix.harp.features.subscribe.business.SubSelectDateModel;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZoneOffset;
import java.util.Collections;
import java.util.List;
import java.util.TimeZone;

public class SlotBookingTest extends UiTest {
    private SubscribeActivity screen;
    private RecyclerView grid;

    private void open(Intent intent) {
        screen = Robolectric.buildActivity(SubscribeActivity.class, intent).setup().get();
        frame();
    }

    private RecyclerView grid() {
        ViewGroup view = screen.findViewById(R.id.sub_sdv_list);
        // The date view must show two children; the grid is the first child of the second one.
        // This sets the grid field, so free and slotOf work only after grid() has run.
        waitFor(() -> view.isShown() && view.getChildCount() == 2);
        grid = (RecyclerView) ((ViewGroup) view.getChildAt(1)).getChildAt(0);
        frame();
        return grid;
    }

    /** The first shown cell of a day column (0 = today) that can be chosen. */
    private TextView free(int minColumn) {
        for (int i = 0; i < grid.getChildCount(); i++) {
            View cell = grid.getChildAt(i);
            // Adapter positions run row by row across seven days, so position % 7 is the day
            // column. Only clickable cells count as free.
            if (cell.isClickable() && grid.getChildAdapterPosition(cell) % 7 >= minColumn) return (TextView) cell;
        }
        throw new AssertionError("no free cell");
    }

    /** "date hour" of a cell, as the server lists bookings. */
    private String slotOf(TextView cell) {
        // Cell text 10:30 becomes 10.5 and 10:00 becomes 10.0, after today's date plus the column
        // offset. For example, column 2 at 14:30 gives the date two days on, a space, and 14.5.
        String[] hm = cell.getText().toString().split(":");
        return LocalDate.now().plusDays(grid.getChildAdapterPosition(cell) % 7) + " "
                + (Integer.parseInt(hm[0]) + (hm[1].equals("30") ? 0.5 : 0.0));
    }

    private boolean booked(String slot) throws Exception {
        for (JsonElement b : call("app/student/gotoclass/getUpClassList.do?classstate=1").getAsJsonArray("body")) {
            // subtime goes through getAsDouble, so the server's 9 prints as 9.0 and matches the
            // string slotOf builds.
            String s = b.getAsJsonObject().get("subdate").getAsString() + " " + b.getAsJsonObject().get("subtime").getAsDouble();
            if (s.equals(slot)) return true;
        }
        return false;
    }

    private void assertOpensAttendTab() {
        Intent next = shadowOf(screen).getNextStartedActivity();
        // The started intent carries MainAttendFrag's class name under entry_tag.
        assertEquals(MainAttendFrag.class.getName(), next.getStringExtra("entry_tag"));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void bookingAFreeSlotTakesItAndUsesALesson() throws Exception {
        login();
        open(SubscribeActivity.createIntent(AppUtils.context, 1, 0, 1, "HO2024010001", "1"));
        grid();
        // Subscribing before any cell is chosen only prompts with a toast.
        tap(screen.findViewById(R.id.sub_tv_subscribe));
        waitForToast("请选择约课时间");
        TextView cell = free(0);
        tap(cell);
        assertTrue(cell.isSelected());
        tap(screen.findViewById(R.id.sub_tv_subscribe));
        waitForToast("预约成功");
        assertOpensAttendTab();
        assertTrue(booked(slotOf(cell)));
        // After the booking, the first package the server lists for instrument 1 reports kcyong 5.
        assertEquals(5, call("app/student/subscribe/getSetmealByStu.do?instruments=1")
                .getAsJsonArray("body").get(0).getAsJsonObject().get("kcyong").getAsInt());
    }

    @Test
    public void refusedBookingShowsTheServerTipAndStays() throws Exception {
        login();
        open(SubscribeActivity.createIntent(AppUtils.context, 6, 0, 2, "HO2024010002", "1"));
        grid();
        // With these intent arguments the server refuses the booking. Its tip is toasted and the
        // screen stays open.
        tap(free(1));
        tap(screen.findViewById(R.id.sub_tv_subscribe));
        waitForToast("课包剩余课次不足");
        assertFalse(screen.isFinishing());
    }

    @Test
    public void errorPageRetryLoadsTheGridAgain() throws Exception {
        login();
        server.stop();
        open(SubscribeActivity.createIntent(AppUtils.context, 1, 0, 1, "HO2024010001", "1"));
        // A failed first load shows the retry page; once the server is back, retry must build the
        // grid with a free cell.
        waitFor(() -> shown(screen.getWindow().getDecorView(), "加载失败，点击重试") != null);
        restartServer();
        tap(shown(screen.getWindow().getDecorView(), "加载失败，点击重试"));
        grid();
        assertNotNull(free(0));
    }

    @Test
    public void freeTrialModeClaimsTheChosenHourAndKeepsTodaysNextFourHoursOff() throws Exception {
        login();
        open(SubscribeActivity.createIntent(AppUtils.context, -1, 1));
        grid();
        // In trial mode, today's column is clickable only from the current hour plus four. Rows
        // start at 9:00 and step half an hour, so position p in column 0 stands for 9 + p/7/2; for
        // example, p 21 is row 3, which is 10.5, or 10:30.
        float earliest = LocalTime.now().getHour() + 4;
        for (int i = 0; i < grid.getChildCount(); i++) {
            View cell = grid.getChildAt(i);
            int p = grid.getChildAdapterPosition(cell);
            if (p % 7 == 0) assertEquals("cell " + p, 9 + p / 7 / 2f >= earliest, cell.isClickable());
        }
        // Position 7*3+1 = 22 is row 3 in column 1: tomorrow at 10:30, outside today's blocked
        // hours.
        TextView cell = (TextView) grid.findViewHolderForAdapterPosition(7 * 3 + 1).itemView;
        tap(cell);
        tap(screen.findViewById(R.id.sub_tv_subscribe));
        waitForToast("领取成功");
        assertOpensAttendTab();
        assertTrue(slotOf(cell), booked(slotOf(cell)));
        // Claiming the trial sets hasExp to "1" on the stored user with id "1".
        assertEquals("1", DbHelper.getDao(UserDbConfig.class).findById(User.class, "1").getHasExp());
    }

    @Test
    public void aTeacherSlotTodayWithinFourHoursStaysOff() {
        // The default zone is saved so that finally can restore it for later tests.
        TimeZone zone = TimeZone.getDefault();
        // A zone where it is now about noon, so 9:00 today is within four hours.
        TimeZone.setDefault(TimeZone.getTimeZone(ZoneOffset.ofHours(12 - LocalTime.now(ZoneOffset.UTC).getHour())));
        try {
            SubSelectDateModel model = new SubSelectDateModel();
            List<DateBean> days = model.getDateBeans();
            CommonBean nine = new Gson().fromJson("{classdate:'" + days.get(0).getUseDate() + "',classtime:9}", CommonBean.class);
            // A teacher slot at classtime 9 on the first listed day must come back from
            // getHourBeans not clickable. Item 0 is that day's 9:00 cell.
            assertFalse(model.getHourBeans(days, Collections.singletonList(nine)).get(0).isClickable());
        } finally {
            TimeZone.setDefault(zone);
        }
    }
}
