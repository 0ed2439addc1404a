/*
 * Robolectric tests of SearchActivity: hot words, typed searches, opening a teacher's profile, the
 * empty and error pages, and retry. open logs in, builds the screen and waits for the four hot
 * words. type fills the search field and fires the search action. page looks for a view showing a
 * given text anywhere in the window.
 */
package com.norrerix.harp.features.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.norrerix.baselib.utils.AppUtils;
import com.norrerix.baselib.utils.SPUtils;
import com.norrerix.harp.R;
import com.norrerix.harp.features.subscribe.UiTest;

import org.junit.Test;
import org.robolectric.Robolectric;


public class SearchTest extends UiTest {
    private SearchActivity screen;
    private RecyclerView results;

    private void open() throws Exception {
        login();
        screen = Robolectric.buildActivity(SearchActivity.class, new Intent(AppUtils.context, SearchActivity.class))
                .setup().get();
        results = screen.findViewById(R.id.search_rv_result);
        // Every test waits for the four hot-word children, so each one starts with the hot list
        // loaded.
        waitFor(() -> ((android.view.ViewGroup) screen.findViewById(R.id.search_hfl_hot)).getChildCount() == 4);
    }

    private void type(String name) {
        EditText et = screen.findViewById(R.id.search_et);
        et.setText(name);
        // Sends the same editor action that the keyboard's search key sends.
        et.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    private View page(String text) {
        return shown(screen.getWindow().getDecorView(), text);
    }

    @Test
    public void hotWordOrTypedNameFindsTeachersThatOpenTheirProfile() throws Exception {
        open();
        assertEquals("王|钢琴|陈琳|小提琴", texts(screen.findViewById(R.id.search_hfl_hot)));
        // Tapping a hot word copies it into the search field and runs the search, which gives one
        // result row.
        tap(shown(screen.findViewById(R.id.search_hfl_hot), "陈琳"));
        waitFor(() -> results.isShown() && results.getAdapter().getItemCount() == 1);
        assertEquals("陈琳", ((EditText) screen.findViewById(R.id.search_et)).getText().toString());
        assertTrue(row(results, 0).startsWith("陈琳"));
        tap(results.findViewHolderForAdapterPosition(0).itemView);
        // Tapping the result row starts the profile with teacher_id 3.
        assertEquals(3, shadowOf(screen).getNextStartedActivity().getIntExtra("teacher_id", 0));
        type("王");
        waitFor(() -> row(results, 0).startsWith("王雅琴"));
        type("无此老师");
        // A name with no match shows the 暂无数据 page instead of rows.
        waitFor(() -> page("暂无数据") != null);
        tap(screen.findViewById(R.id.search_tv_cancel));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void failedSearchShowsErrorPageWhoseRetryRepeatsTheTypedName() throws Exception {
        open();
        tap(shown(screen.findViewById(R.id.search_hfl_hot), "陈琳"));
        waitFor(() -> results.isShown() && results.getAdapter().getItemCount() == 1);
        // An expired token makes the next search fail. After logging in again, tapping retry must
        // repeat the typed name 王, not the earlier hot word.
        SPUtils.saveString("token", "expired");
        type("王");
        waitFor(() -> page("加载失败，点击重试") != null);
        login();
        tap(page("加载失败，点击重试"));
        waitFor(() -> results.isShown() && row(results, 0).startsWith("王雅琴"));
    }

    @Test
    public void searchWithTheServerDownShowsTheErrorPage() throws Exception {
        open();
        // With the server stopped, a typed search also ends on the retry page.
        server.stop();
        type("王");
        waitFor(() -> page("加载失败，点击重试") != null);
    }
}
