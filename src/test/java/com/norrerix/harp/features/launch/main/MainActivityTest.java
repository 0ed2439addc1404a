/*
 * Checks that the main screen shows one tab page at a time. The school page is shown at start and
 * the subscribe page after its tab is tapped. When a new intent arrives, the page named by its
 * entry_tag extra is shown and its tab is checked.
 */
package com.norrerix.harp.features.launch.main;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.RadioButton;

import com.norrerix.baselib.utils.FragmentUtils;
import com.norrerix.harp.AppTestBase;
import com.norrerix.harp.R;
import com.norrerix.harp.features.packages.StudyPackageFarg;
import com.norrerix.harp.features.subscribe.frag.MainSubscribeFrag;
import com.norrerix.harp.school.MainSchoolFrag;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class MainActivityTest extends AppTestBase {

    /**
     * Looks the fragment up by class in the activity's support fragment manager.
     */
    private static Fragment page(MainActivity main, Class<? extends Fragment> type) {
        return FragmentUtils.findFragment(main.getSupportFragmentManager(), type);
    }

    @Test
    public void tabsSwitchPagesAndEntryTagShowsItsPage() throws Exception {
        login();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        assertFalse(page(main, MainSchoolFrag.class).isHidden());
        assertTrue(page(main, MainSubscribeFrag.class).isHidden());

        main.findViewById(R.id.main_tab_subscribe).performClick();
        waitFor(() -> !page(main, MainSubscribeFrag.class).isHidden());
        assertTrue(page(main, MainSchoolFrag.class).isHidden());

        // Delivers a new intent to the running activity, as a relaunch would, naming the page by
        // its fragment class name.
        controller.newIntent(new Intent(main, MainActivity.class)
                .putExtra("entry_tag", StudyPackageFarg.class.getName()));
        waitFor(() -> !page(main, StudyPackageFarg.class).isHidden());
        assertTrue(((RadioButton) main.findViewById(R.id.main_tab_package)).isChecked());
        assertTrue(page(main, MainSubscribeFrag.class).isHidden());
    }
}
