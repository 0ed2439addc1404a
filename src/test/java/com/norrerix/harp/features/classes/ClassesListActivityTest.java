package com.norrerix.harp.features.classes;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.norrerix.baselib.utils.SPUtils;
import com.norrerix.harp.AppTestBase;
import com.norrerix.harp.R;
import com.norrerix.harp.features.launch.main.MainActivity;
import com.norrerix.harp.features.packages.StudyPackageFarg;
import com.norrerix.harp.features.subscribe.frag.MainSubscribeFrag;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import server.HarpServer;

public class ClassesListActivityTest extends AppTestBase {

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private JsonObject post(String path, String form) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + path).openConnection();
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        return new Gson().fromJson(new InputStreamReader(c.getInputStream(), StandardCharsets.UTF_8), JsonObject.class);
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
        assertEquals(View.VISIBLE, piano.findViewById(R.id.item_classes_commit).getVisibility());
        assertEquals(View.INVISIBLE, list.getAdapter().getView(1, null, list)
                .findViewById(R.id.item_classes_commit).getVisibility());
        View group = list.getAdapter().getView(2, null, list);
        assertEquals(View.INVISIBLE, group.findViewById(R.id.item_classes_commit).getVisibility());

        piano.findViewById(R.id.item_classes_commit).performClick();
        Intent main = shadowOf(a).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals(MainSubscribeFrag.class.getName(), main.getStringExtra("entry_tag"));
    }

    @Test
    public void noPackagesOffersToBuyOne() throws Exception {
        String phone = "13900000001";
        post("app/student/login/getVerCode.do", "telephone=" + phone + "&type=1");
        JsonObject body = post("app/student/login/loginByVerCode.do", "telephone=" + phone
                + "&verificationCode=" + HarpServer.lastCode(phone, 1)).getAsJsonObject("body");
        SPUtils.saveString("token", body.get("token").getAsString());
        SPUtils.saveString("user_id", body.get("id").getAsString());
        SPUtils.saveBoolean("is_login", true);

        ClassesListActivity a = Robolectric.buildActivity(ClassesListActivity.class).setup().get();
        ListView list = a.findViewById(R.id.classes_list);
        long end = System.currentTimeMillis() + 1500;
        waitFor(() -> System.currentTimeMillis() > end);
        assertEquals(0, list.getAdapter().getCount());
        assertEquals(View.VISIBLE, list.getEmptyView().getVisibility());
        list.getEmptyView().findViewById(R.id.classes_empty_buy).performClick();
        Intent main = shadowOf(a).getNextStartedActivity();
        assertEquals(StudyPackageFarg.class.getName(), main.getStringExtra("entry_tag"));
    }
}
