/*
 * Checks the classes list for two accounts. The shared test login has three packages, and only the
 * first shows the sign-up button. A freshly registered phone number has no packages, so it sees
 * the empty view and its buy button. Navigation is checked through the entry_tag extra of the
 * started activity, which carries a fragment class name.
 */
package com.norrerix.harp.features.classes;

import static com.norrerix.harp.features.mine.UserInfoActivityTest.post;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import android.view.View;
import android.widget.*;
import com.google.gson.JsonObject;
import com.norrerix.baselib.utils.SPUtils;
import com.norrerix.harp.*;
import com.norrerix.harp.features.packages.StudyPackageFarg;
import com.norrerix.harp.features.subscribe.frag.MainSubscribeFrag;
import org.junit.Test;
import org.robolectric.Robolectric;
import server.HarpServer;

public class ClassesListActivityTest extends AppTestBase {

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void showsPackagesWithLessonsLeftAndSignsUpForTrainerOnes() throws Exception {
        login();
        ClassesListActivity a = Robolectric.buildActivity(ClassesListActivity.class).setup().get();
        ListView list = a.findViewById(R.id.classes_list);
        waitFor(() -> list.getAdapter().getCount() == 3);
        View piano = list.getAdapter().getView(0, null, list);
        assertEquals("25分钟/次", text(piano, R.id.item_classes_desc));
        assertEquals("总次数：10", text(piano, R.id.item_classes_kcsum));
        assertEquals("剩余：6", text(piano, R.id.item_classes_kcyong));
        // With 6 of 10 lessons left, this first package is the one whose commit button is VISIBLE.
        assertEquals(View.VISIBLE, piano.findViewById(R.id.item_classes_commit).getVisibility());
        for (int i = 1; i < 3; i++) { // all used; a group class
            assertEquals(View.INVISIBLE, list.getAdapter().getView(i, null, list)
                    .findViewById(R.id.item_classes_commit).getVisibility());
        }

        piano.findViewById(R.id.item_classes_commit).performClick();
        assertEquals(MainSubscribeFrag.class.getName(), shadowOf(a).getNextStartedActivity().getStringExtra("entry_tag"));
    }

    @Test
    public void noPackagesOffersToBuyOne() throws Exception {
        String phone = "13900000001";
        // Registers a new number through the server's verification-code flow: request a code of
        // type 1, read it back with HarpServer.lastCode using the same phone and type, and log in
        // with that code.
        post(server, "app/student/login/getVerCode.do", "telephone=" + phone + "&type=1");
        JsonObject body = post(server, "app/student/login/loginByVerCode.do", "telephone=" + phone
                + "&verificationCode=" + HarpServer.lastCode(phone, 1)).getAsJsonObject("body");
        // The returned token and id are stored, together with the login flag, under the token,
        // user_id and is_login keys before the activity is built.
        SPUtils.saveString("token", body.get("token").getAsString());
        SPUtils.saveString("user_id", body.get("id").getAsString());
        SPUtils.saveBoolean("is_login", true);

        ClassesListActivity a = Robolectric.buildActivity(ClassesListActivity.class).setup().get();
        ListView list = a.findViewById(R.id.classes_list);
        // An empty result never changes the adapter count, so there is no condition to wait on;
        // the test idles for 1.5 seconds instead to let the request finish.
        idleFor(1500);
        assertEquals(0, list.getAdapter().getCount());
        assertEquals(View.VISIBLE, list.getEmptyView().getVisibility());
        // The buy button is looked up inside the empty view, since the list itself has no rows to
        // click.
        list.getEmptyView().findViewById(R.id.classes_empty_buy).performClick();
        assertEquals(StudyPackageFarg.class.getName(), shadowOf(a).getNextStartedActivity().getStringExtra("entry_tag"));
    }
}
