/*
 * Robolectric tests of the subscribe tab in MainActivity and of TeaRankActivity: banner, rank
 * entries, filter bar, paging through SmartRefreshLayout, the error page and retry, and row
 * recycling in two adapters. openTab logs in, opens the tab and waits for the first page to load.
 * The main and list fields it sets are used by every helper, so it must run first. The list's
 * adapter positions are 0 banner, 1 rank entries, 2 filter tabs, and 3 onward teachers.
 */
package com.norrerix.harp.features.subscribe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.norrerix.baselib.utils.AppUtils;
import com.norrerix.harp.R;
import com.norrerix.harp.bean.Teacher;
import com.norrerix.harp.features.launch.main.MainActivity;
import com.norrerix.harp.features.subscribe.act.TeaRankActivity;
import com.norrerix.harp.features.subscribe.adapter.RanksAdapter;
import com.norrerix.harp.features.subscribe.adapter.SubscribeAdapter;
import com.norrerix.harp.features.teacher.act.TeacherActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.youth.banner.Banner;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.Arrays;

public class SubscribeTabTest extends UiTest {
    private MainActivity main;
    private RecyclerView list;

    private void openTab() throws Exception {
        login();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        tap(main.findViewById(R.id.main_tab_subscribe));
        list = main.findViewById(R.id.subscribe_rv);
        // The first page counts as loaded when there are eight rows, row 1 has text and the banner
        // has pages. Scrolling back to 0 keeps the banner row laid out.
        waitFor(() -> list.getAdapter().getItemCount() == 8 && !row(list, 1).isEmpty() && !banner().getPageViews().isEmpty());
        list.scrollToPosition(0);
        frame();
    }

    private Banner banner() {
        list.scrollToPosition(0);
        frame();
        // The banner is found through the holder at position 0, which exists only while that row
        // is laid out, so the scroll and frame come first.
        return list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.subscribe_banner);
    }

    private String next() {
        Intent i = shadowOf(main).getNextStartedActivity();
        // Returns the short class name plus the extras Bundle's text, so callers can check a url
        // with contains.
        return i.getComponent().getShortClassName() + " " + i.getExtras();
    }

    private void pickFilter(int tab, String option) {
        // The filter tab is tapped in the list's filter row at position 2, and the option is
        // tapped in the pop-up list sub_rv_filter_list.
        tap(list.findViewHolderForAdapterPosition(2).itemView.findViewById(tab));
        tap(shown(main.findViewById(R.id.sub_rv_filter_list), option));
    }

    @Test
    public void marketShowsBannerRanksTeachersAndMorePages() throws Exception {
        openTab();
        assertEquals(2, banner().getPageCount());
        assertEquals("金牌导师|人气教师|新锐教师", row(list, 1));
        assertEquals("乐器|星期|时间", row(list, 2));
        assertEquals("王雅琴|中央音乐学院|5分|教龄12年", row(list, 3));
        View bar = main.findViewById(R.id.sub_ll_filter);
        // The pinned filter bar is hidden at the top of the list. After a 2000 px scroll it is
        // visible and the background alpha is 1.
        assertEquals(View.GONE, bar.getVisibility());
        list.scrollBy(0, 2000);
        frame();
        assertEquals(View.VISIBLE, bar.getVisibility());
        assertEquals(1f, main.findViewById(R.id.subscribe_bg).getAlpha(), 0.01f);
        SmartRefreshLayout refresh = main.findViewById(R.id.refreshLayout);
        // Pulling up loads the next page, so 8 rows become 10.
        pull(refresh, -400);
        waitFor(() -> list.getAdapter().getItemCount() == 10 && !refresh.isLoading());
        frame();
        list.scrollBy(0, 2000);
        assertTrue(texts(list.findViewHolderForAdapterPosition(9).itemView).startsWith("周航"));
        // A failed load-more shows the retry page and ends the loading state. Retry reloads the
        // first page of 8 rows, and paging again gets back to 10.
        server.stop();
        pull(refresh, -400);
        waitFor(() -> shown(main.getWindow().getDecorView(), "加载失败，点击重试") != null);
        assertFalse(refresh.isLoading());
        restartServer();
        tap(shown(main.getWindow().getDecorView(), "加载失败，点击重试"));
        waitFor(() -> list.isShown() && list.getAdapter().getItemCount() == 8);
        list.scrollBy(0, 2000);
        frame();
        pull(refresh, -400);
        waitFor(() -> list.getAdapter().getItemCount() == 10 && !refresh.isLoading());
        list.scrollBy(0, 2000);
        frame();
        // The third page has no more data and the list keeps its 10 rows. Pulling down refreshes
        // to the first 8 rows and clears the no-more-data flag.
        pull(refresh, -400);
        waitFor(refresh::isNoMoreData);
        assertTrue(list.isShown());
        assertEquals(10, list.getAdapter().getItemCount());
        list.scrollToPosition(0);
        frame();
        pull(refresh, 400);
        waitFor(() -> !refresh.isRefreshing() && !refresh.isNoMoreData());
        assertEquals(8, list.getAdapter().getItemCount());
    }

    @Test
    public void filtersAskForInstrumentAndTimeAndRenameTheirTabs() throws Exception {
        openTab();
        TextView musical = main.findViewById(R.id.sub_ll_filter).findViewById(R.id.sub_tv_filter_musical);
        tap(list.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.sub_tv_filter_musical));
        RecyclerView options = main.findViewById(R.id.sub_rv_filter_list);
        // The instrument options start with 不限. Opening them from the list's filter row also marks
        // the pinned bar's instrument tab selected, so both bars follow one state.
        assertEquals("不限|钢琴|小提琴|竖琴", texts(options));
        assertTrue(musical.isSelected());
        tap(shown(options, "小提琴"));
        // An option renames the tab, closes the list and reloads with 3 fixed rows plus the
        // matching teachers: 3 for 小提琴, then 2 once the time filter is added.
        assertEquals("小提琴", musical.getText().toString());
        assertFalse(options.isShown());
        waitFor(() -> list.getAdapter().getItemCount() == 6);
        assertTrue(row(list, 3).startsWith("李思远"));
        pickFilter(R.id.sub_tv_filter_time, "12:00-15:00");
        assertEquals("12:00-15:00", ((TextView) main.findViewById(R.id.sub_ll_filter)
                .findViewById(R.id.sub_tv_filter_time)).getText().toString());
        waitFor(() -> list.getAdapter().getItemCount() == 5);
        assertTrue(row(list, 3) + row(list, 4), row(list, 3).startsWith("赵明") && row(list, 4).startsWith("孙悦"));
        pickFilter(R.id.sub_tv_filter_musical, "不限");
        // Choosing 不限 brings back the tab's default label 乐器 and lists 4 teachers again.
        assertEquals("乐器", musical.getText().toString());
        waitFor(() -> list.getAdapter().getItemCount() == 3 + 4);
    }

    @Test
    public void bannerGuideAndRankOpenTheirPages() throws Exception {
        openTab();
        // The second banner page and the guide each start a page whose extras hold the html_url
        // shown.
        tap(banner().getPageViews().get(1));
        assertTrue(next().contains("html_url=http://static.example/h5/Instructions.html"));
        tap(main.findViewById(R.id.subscribe_fl_guide));
        assertTrue(next().contains("html_url=http://static.guide-site.example/h5/noviceGuidance.html"));
        // The tap goes to the parent of the text showing 金牌导师. The TeaRankActivity intent it
        // starts is then used to build that screen.
        tap((View) shown(list, "金牌导师").getParent());
        Intent rank = shadowOf(main).getNextStartedActivity();
        assertEquals(TeaRankActivity.class.getName(), rank.getComponent().getClassName());

        TeaRankActivity ranks = Robolectric.buildActivity(TeaRankActivity.class, rank).setup().get();
        RecyclerView rv = ranks.findViewById(R.id.teacher_rv);
        // The rank list has four rows, a header at 0 and three teachers. The first field of each
        // row gives their order.
        waitFor(() -> rv.getAdapter().getItemCount() == 4);
        assertNotNull(shown(ranks.findViewById(R.id.teacher_title), "金牌导师"));
        assertEquals("王雅琴|陈琳|周航", row(rv, 1).split("\\|")[0] + "|" + row(rv, 2).split("\\|")[0]
                + "|" + row(rv, 3).split("\\|")[0]);
        SmartRefreshLayout refresh = ranks.findViewById(R.id.refreshLayout);
        pull(refresh, 400);
        waitFor(() -> !refresh.isRefreshing());
        // Row 2 opens TeacherActivity with teacher_id 3.
        tap(rv.findViewHolderForAdapterPosition(2).itemView);
        Intent teacher = shadowOf(ranks).getNextStartedActivity();
        assertEquals(TeacherActivity.class.getName(), teacher.getComponent().getClassName());
        assertEquals(3, teacher.getIntExtra("teacher_id", 0));
        // With the server stopped, loading more ranks shows the retry page and ends the loading
        // state.
        server.stop();
        rv.scrollBy(0, 2000);
        frame();
        pull(refresh, -400);
        waitFor(() -> shown(ranks.getWindow().getDecorView(), "加载失败，点击重试") != null);
        assertFalse(refresh.isLoading());
    }

    @Test
    public void recycledTeacherRowsDropThePreviousTeachersIcon() {
        // Each adapter gets one default Teacher. Its view-type-3 holder has an icon that already
        // shows a drawable; binding the last position must clear the icon, so a recycled row never
        // keeps the previous teacher's image.
        SubscribeAdapter market = new SubscribeAdapter();
        market.setTeachers(new ArrayList<>(Arrays.asList(new Teacher())));
        RanksAdapter ranks = new RanksAdapter(null);
        ranks.setTeachers(new ArrayList<>(Arrays.asList(new Teacher())));
        for (RecyclerView.Adapter a : new RecyclerView.Adapter[]{market, ranks}) {
            RecyclerView.ViewHolder row = a.onCreateViewHolder(new RecyclerView(AppUtils.context), 3);
            ImageView icon = row.itemView.findViewById(R.id.sub_iv_icon);
            icon.setImageResource(android.R.drawable.star_on);
            a.onBindViewHolder(row, a.getItemCount() - 1);
            assertNull(icon.getDrawable());
        }
    }
}
