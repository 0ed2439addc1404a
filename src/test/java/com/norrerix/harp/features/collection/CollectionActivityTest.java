/*
 * Checks the collection screen for the logged-in account. The list holds one collected teacher,
 * and tapping its row starts the teacher screen with teacher_id 2.
 */
package com.norrerix.harp.features.collection;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import android.content.Intent;
import android.view.View;
import android.widget.*;
import com.norrerix.harp.*;
import com.norrerix.harp.features.teacher.act.TeacherActivity;
import org.junit.Test;
import org.robolectric.Robolectric;

public class CollectionActivityTest extends AppTestBase {

    @Test
    public void listsCollectedTeachersAndOpensOne() throws Exception {
        login();
        CollectionActivity a = Robolectric.buildActivity(CollectionActivity.class).setup().get();
        ListView list = a.findViewById(R.id.collection_list);
        waitFor(() -> list.getAdapter() != null);
        assertEquals(1, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        // The row returned by getView is clicked on its own, outside the ListView, so the handler
        // must be attached to the row view itself.
        row.performClick();
        Intent teacher = shadowOf(a).getNextStartedActivity();
        assertEquals(TeacherActivity.class.getName(), teacher.getComponent().getClassName());
        assertEquals(2, teacher.getIntExtra("teacher_id", -1));
    }
}
