package com.norrerix.harp.features.collection;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import android.content.Intent;
import android.view.View;
import android.widget.*;
import com.norrerix.baselib.utils.AppUtils;
import com.norrerix.harp.*;
import com.norrerix.harp.bean.Teacher;
import com.norrerix.harp.features.teacher.act.TeacherActivity;
import org.junit.Test;
import org.robolectric.Robolectric;
import java.util.Arrays;

public class CollectionActivityTest extends AppTestBase {

    @Test
    public void listsCollectedTeachersAndOpensOne() throws Exception {
        login();
        CollectionActivity a = Robolectric.buildActivity(CollectionActivity.class).setup().get();
        ListView list = a.findViewById(R.id.collection_list);
        waitFor(() -> list.getAdapter() != null);
        assertEquals(1, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        row.performClick();
        Intent teacher = shadowOf(a).getNextStartedActivity();
        assertEquals(TeacherActivity.class.getName(), teacher.getComponent().getClassName());
        assertEquals(2, teacher.getIntExtra("teacher_id", -1));
    }

    @Test
    public void recycledRowDropsThePreviousTeachersIcon() {
        CollectionAdapter adapter = new CollectionAdapter(AppUtils.context, Arrays.asList(new Teacher()));
        ListView parent = new ListView(AppUtils.context);
        View row = adapter.getView(0, null, parent);
        ImageView icon = row.findViewById(R.id.sub_iv_icon);
        icon.setImageResource(android.R.drawable.star_on);
        adapter.getView(0, row, parent);
        assertNull(icon.getDrawable());
    }
}
