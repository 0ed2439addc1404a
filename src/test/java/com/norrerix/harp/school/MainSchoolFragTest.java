/*
 * Opens the main screen and checks its school tab: the review list rows, and that tapping a row,
 * the ly_jiepaiqi entry or the ly_qukupu entry each starts its screen. Every
 * getNextStartedActivity call removes the intent it returns, so each assertion sees only the
 * screen started by the click just before it.
 */
package com.norrerix.harp.school;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.norrerix.harp.AppTestBase;
import com.norrerix.harp.R;
import com.norrerix.harp.features.classesreview.ClassesReviewActivity;
import com.norrerix.harp.features.jiepaiqi.JiepaiqiActivity;
import com.norrerix.harp.features.launch.main.MainActivity;
import com.norrerix.harp.features.musicLibrary.MusicLibraryActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

public class MainSchoolFragTest extends AppTestBase {

    @Test
    public void schoolTabListsReviewsAndOpensReviewMetronomeAndLibrary() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView list = main.findViewById(R.id.school_mian_list);
        // The list fills asynchronously, so the test waits for both rows. The second row, index 1,
        // is the one checked.
        waitFor(() -> list.getChildCount() == 2);
        View row = list.getChildAt(1);
        assertEquals("小提琴揉弦技巧", ((TextView) row.findViewById(R.id.item_school_name)).getText().toString());
        assertEquals("李思远", ((TextView) row.findViewById(R.id.item_school_teacher)).getText().toString());
        row.performClick();
        Intent review = shadowOf(main).getNextStartedActivity();
        assertEquals(ClassesReviewActivity.class.getName(), review.getComponent().getClassName());
        // The review screen receives the id of the tapped row's review, 2 for the second row.
        assertEquals(2, review.getIntExtra("id", 0));

        main.findViewById(R.id.ly_jiepaiqi).performClick();
        assertEquals(JiepaiqiActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        main.findViewById(R.id.ly_qukupu).performClick();
        assertEquals(MusicLibraryActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
