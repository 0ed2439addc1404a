/*
 * Robolectric tests for the packages feature: the main screen's packages tab, the type screen
 * PackageClassActiviy with its trainer and class pages, and the older StudayPackageInfoActivity.
 * Each test builds an activity through Robolectric and either lets the test server from
 * AppTestBase answer or stops it to force the failure path. It then checks labels, colours, toasts
 * and the Intent that a buy button starts. packagesTab builds MainActivity and opens the tab.
 * start hands a bean to a screen under the "data" extra, the same key the started order intents
 * are checked for.
 */
package com.norrerix.harp.features.packages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.norrerix.harp.AppTestBase;
import com.norrerix.harp.R;
import com.norrerix.harp.bean.StudayPackageBean;
import com.norrerix.harp.features.launch.login.HtmlActivity;
import com.norrerix.harp.features.launch.main.MainActivity;
import com.norrerix.harp.features.packages.bean.Info45;
import com.norrerix.harp.features.packages.bean.PackageInfo;
import com.norrerix.harp.view.HeaderGridView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** H1-H6: the Packages tab, the package type screen with its two pages, the older info screen. */
public class PackagesTabTest extends AppTestBase {

    /**
     * Robolectric's setup() runs create, start and resume before the click, so the tab's views
     * exist and its list request goes out before the caller looks anything up.
     */
    private MainActivity packagesTab() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.main_tab_package).performClick();
        return main;
    }

    /** The piano type as the pager hands it on. */
    private static StudayPackageBean piano() {
        // Gson fills only id and smtypename and leaves every other field at its Java default, so
        // each screen built from this bean sees the piano type with id 1.
        return new Gson().fromJson("{\"id\":1,\"smtypename\":\"钢琴\"}", StudayPackageBean.class);
    }

    /**
     * The cast to Serializable throws ClassCastException for a non-serializable bean. The raw
     * Class cast lets buildActivity take the generic screen class, and the unchecked cast back to
     * T holds because the built activity is of that class.
     */
    private static <T> T start(Class<T> screen, Object data) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen)
                .putExtra("data", (java.io.Serializable) data);
        return (T) Robolectric.buildActivity((Class) screen, intent).setup().get();
    }

    /**
     * Resolves a colour resource to its ARGB int so it can be compared with getCurrentTextColor.
     */
    private static int color(int res) {
        return RuntimeEnvironment.getApplication().getResources().getColor(res);
    }

    @Test
    public void pagerShowsOneLabelledPagePerTypeAndBuyOpensTheType() throws Exception {
        login();
        MainActivity main = packagesTab();
        ViewPager pager = main.findViewById(R.id.in_viewpager);
        RadioGroup labels = main.findViewById(R.id.radioGroup_tabs);
        // The stub data has three package types, giving three pages and three radio labels; the
        // label at index 1 shows its type name after a slash.
        waitFor(() -> pager.getAdapter().getCount() == 3 && labels.getChildCount() == 3);
        assertEquals("/小提琴", ((RadioButton) labels.getChildAt(1)).getText().toString());
        // The label of the current page, page 0, is drawn in price_text.
        assertEquals(color(R.color.price_text), ((RadioButton) labels.getChildAt(0)).getCurrentTextColor());
        // The test waits until the piano background image has been written under myPicture in the
        // app's external files directory.
        File bg = new File(main.getExternalFilesDir(null), "myPicture/piano_small.png");
        waitFor(bg::exists);

        // Moving to page 2 moves the highlight: label 0 falls back to black and label 2 takes
        // price_text.
        pager.setCurrentItem(2);
        assertEquals(color(R.color.black), ((RadioButton) labels.getChildAt(0)).getCurrentTextColor());
        assertEquals(color(R.color.price_text), ((RadioButton) labels.getChildAt(2)).getCurrentTextColor());

        pager.setCurrentItem(0);
        // The test waits until some page holds a package_buy view. The click on child 0's button
        // must open PackageClassActiviy with the piano bean.
        waitFor(() -> pager.findViewById(R.id.package_buy) != null);
        pager.getChildAt(0).findViewById(R.id.package_buy).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(PackageClassActiviy.class.getName(), next.getComponent().getClassName());
        assertEquals("钢琴", ((StudayPackageBean) next.getSerializableExtra("data")).getSmtypename());
    }

    @Test
    public void listErrorToastsAndRulesOpenThePage() {
        // With the server stopped the list request fails and the tab toasts it. The use-rules view
        // still opens HtmlActivity with the Instructions page in html_url.
        server.stop();
        MainActivity main = packagesTab();
        waitForToast("获取套餐信息失败");
        main.findViewById(R.id.package_use_rules).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(HtmlActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("http://static.example/h5/Instructions.html", next.getStringExtra("html_url"));
    }

    @Test
    public void emptyListShowsNoPagesAndNoFailure() throws Exception {
        // This copies the stub server data with packageTypes emptied and points harp.server.data
        // at the temp file while the server restarts. The property is cleared in finally, so the
        // override ends with this restart even if the restart throws.
        JsonObject data = new Gson().fromJson(new FileReader("stubs/server/data.json"), JsonObject.class);
        data.add("packageTypes", new JsonArray());
        File file = File.createTempFile("data", ".json");
        Files.write(file.toPath(), data.toString().getBytes(StandardCharsets.UTF_8));
        System.setProperty("harp.server.data", file.getPath());
        try {
            server.stop();
            restartServer();
        } finally {
            System.clearProperty("harp.server.data");
        }
        MainActivity main = packagesTab();
        // An empty type list does not count as a failure: after two seconds of idling there must
        // be no error toast and no labels.
        idleFor(2000);
        assertFalse(ShadowToast.showedToast("获取套餐信息失败"));
        assertEquals(0, ((RadioGroup) main.findViewById(R.id.radioGroup_tabs)).getChildCount());
    }

    @Test
    public void typeScreenTabsAndPagesFollowEachOther() {
        PackageClassActiviy type = start(PackageClassActiviy.class, piano());
        TextView title = type.findViewById(R.id.title_view_title);
        // The title is the type name from the bean followed by 套餐.
        assertEquals("钢琴套餐", title.getText().toString());
        TabLayout tabs = type.findViewById(R.id.page_class_tab);
        ViewPager pages = type.findViewById(R.id.page_class_view_pager);
        // Tabs use a custom view holding tabtext. Selecting tab 1 must move the pager, and moving
        // the pager back must reselect tab 0, so the two stay linked both ways.
        assertEquals("班级套餐", ((TextView) tabs.getTabAt(1).getCustomView().findViewById(R.id.tabtext)).getText());
        tabs.getTabAt(1).select();
        assertEquals(1, pages.getCurrentItem());
        pages.setCurrentItem(0);
        assertEquals(0, tabs.getSelectedTabPosition());
    }

    @Test
    public void trainerPageHeaderAndGridsBuyTheirOffer() {
        PackageClassActiviy type = start(PackageClassActiviy.class, piano());
        TextView price = type.findViewById(R.id.package_info_head_price);
        // The header price appears only once the offers have loaded. The type line joins the type
        // name and 25分钟/次 with five spaces.
        waitFor(() -> "2380.00".equals(price.getText().toString()));
        assertEquals("钢琴     25分钟/次", ((TextView) type.findViewById(R.id.package_info_type)).getText());
        GridView grid25 = type.findViewById(R.id.gridview);
        // For the piano type the stub data gives gridview one offer and gridview2 none.
        assertEquals(1, grid25.getAdapter().getCount());
        assertEquals(0, ((GridView) type.findViewById(R.id.gridview2)).getAdapter().getCount());

        // The header's buy opens an order for offer 2, which differs from the grid's offer 1.
        type.findViewById(R.id.package_info_head_buy).performClick();
        Intent next = shadowOf(type).getNextStartedActivity();
        assertEquals(2, ((PackageInfo) next.getSerializableExtra("data")).getId());

        // the grid's buy opens the order from this screen, not from the application context
        View item = grid25.getAdapter().getView(0, null, grid25);
        assertSame(type, item.getContext());
        // The row's own buy must start PackageOrderActivity with offer 1, and the start is
        // recorded on this activity's shadow.
        item.findViewById(R.id.package_info_buy).performClick();
        next = shadowOf(type).getNextStartedActivity();
        assertEquals(PackageOrderActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1, ((PackageInfo) next.getSerializableExtra("data")).getId());
    }

    @Test
    public void secondTrainerPageKeepsToItsOwnViews() {
        PackageClassActiviy type = start(PackageClassActiviy.class, piano());
        // A violin TrainerFragment is added on top of the same activity. Each fragment must fill
        // its own package_info_type: the activity-wide lookup still finds the piano text, and the
        // violin text shows only inside the violin fragment's view.
        TrainerFragment violin = TrainerFragment.newInstance(
                new Gson().fromJson("{\"id\":2,\"smtypename\":\"小提琴\"}", StudayPackageBean.class));
        type.getSupportFragmentManager().beginTransaction().add(android.R.id.content, violin).commitNow();
        assertEquals("钢琴     25分钟/次", ((TextView) type.findViewById(R.id.package_info_type)).getText());
        assertEquals("小提琴     25分钟/次",
                ((TextView) violin.getView().findViewById(R.id.package_info_type)).getText());
    }

    @Test
    public void infoScreenErrorIsShown() {
        server.stop();
        // With the server stopped, the older info screen shows the same failure toast as the tab.
        start(StudayPackageInfoActivity.class, piano());
        waitForToast("获取套餐信息失败");
    }

    @Test
    public void trainerHeaderBuyDoesNothingBeforeOffersArrive() {
        server.stop();
        PackageClassActiviy type = start(PackageClassActiviy.class, piano());
        // With no offers loaded, the header buy must start nothing.
        type.findViewById(R.id.package_info_head_buy).performClick();
        assertNull(shadowOf(type).getNextStartedActivity());
    }

    @Test
    public void classPageListsSectionsAndBuyOpensClassOrder() {
        PackageClassActiviy type = start(PackageClassActiviy.class, piano());
        ((TabLayout) type.findViewById(R.id.page_class_tab)).getTabAt(1).select();
        ListView list = type.findViewById(R.id.classes_list);
        // The adapter holds five rows. Row 0 is a header with height dp_140, row 1 is a section
        // heading whose name and 45分钟/次 are four spaces apart, and row 2 is an offer with its own
        // buy.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 5);
        assertEquals(type.getResources().getDimensionPixelSize(R.dimen.dp_140),
                list.getAdapter().getView(0, null, list).getLayoutParams().height);
        View heading = list.getAdapter().getView(1, null, list);
        assertEquals("钢琴    45分钟/次", ((TextView) heading.findViewById(R.id.classes_info_type)).getText());
        list.getAdapter().getView(2, null, list).findViewById(R.id.classes_info_buy).performClick();
        Intent next = shadowOf(type).getNextStartedActivity();
        assertEquals(PackageClassesOrderActivity.class.getName(), next.getComponent().getClassName());
        // The class offer's buy opens PackageClassesOrderActivity with the Info45 bean of id 101.
        assertEquals(101, ((Info45) next.getSerializableExtra("data")).getId());
    }

    @Test
    public void olderInfoScreenLabelsByTypeAndGridBuyOpensOrder() {
        StudayPackageInfoActivity info = start(StudayPackageInfoActivity.class, piano());
        HeaderGridView grid = info.findViewById(R.id.package_info_list);
        // header + one row: the single 50-minute offer stays in the grid
        waitFor(() -> grid.getCount() == 2);
        // The type line shows only the duration here, and the 50-minute title stays hidden.
        assertEquals("25分钟/次", ((TextView) info.findViewById(R.id.package_info_type)).getText());
        assertEquals(View.GONE, info.findViewById(R.id.package_info_title_50).getVisibility());
        // Row 1 is the first offer after the header. Its buy must use the activity as context and
        // open PackageOrderActivity with offer 2.
        View row = grid.getAdapter().getView(1, null, grid);
        assertSame(info, row.findViewById(R.id.package_info_buy).getContext());
        row.findViewById(R.id.package_info_buy).performClick();
        Intent next = shadowOf(info).getNextStartedActivity();
        assertEquals(PackageOrderActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(2, ((PackageInfo) next.getSerializableExtra("data")).getId());
    }
}
