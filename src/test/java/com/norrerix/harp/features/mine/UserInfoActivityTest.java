/*
 * Checks the profile edit screen end to end: taking and cropping an avatar, uploading it, and
 * saving the form. Afterwards the student record is read back from the server to confirm what was
 * stored. post is a form POST helper that MainMineFragTest also calls, and start opens the screen
 * with a User as its data extra. The second test fills the required fields one by one, in the
 * order commit asks for them.
 */
package com.norrerix.harp.features.mine;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.widget.EditText;
import com.google.gson.*;
import com.norrerix.harp.*;
import com.norrerix.harp.bean.User;
import com.norrerix.harp.view.MyOneLineView;
import com.tencent.TIMFriendshipManager;
import java.io.*;
import java.net.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import org.junit.Test;
import org.robolectric.*;
import org.robolectric.shadows.*;
import server.HarpServer;

public class UserInfoActivityTest extends AppTestBase {

    /** Posts a form to the stand-in server and returns its answer. */
    public static JsonObject post(HarpServer server, String path, String form) throws IOException {
        // Writing form as the UTF-8 body after setDoOutput(true) makes HttpURLConnection send a
        // POST. The whole response is parsed as one JsonObject, and an error status makes
        // getInputStream throw IOException.
        HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + path).openConnection();
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        return new Gson().fromJson(new InputStreamReader(c.getInputStream(), StandardCharsets.UTF_8), JsonObject.class);
    }

    private JsonObject student(User u) throws IOException {
        // Reads back the stored student and keeps only its body object, so tests can check single
        // saved fields.
        return post(server, "app/student/my/getStudentByid.do", "id=1&userid=" + u.getId() + "&token="
                + u.getToken()).getAsJsonObject("body");
    }

    private static UserInfoActivity start(User user) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserInfoActivity.class).putExtra("data", user);
        return Robolectric.buildActivity(UserInfoActivity.class, intent).setup().get();
    }

    private static MyOneLineView row(Activity a, int id) {
        return a.findViewById(id);
    }

    @Test
    public void newAvatarFromCameraIsUploadedAndProfileSaved() throws Exception {
        User user = login();
        // Granting both permissions first lets the camera path start its activity instead of
        // stopping at a permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.CAMERA",
                "android.permission.READ_MEDIA_IMAGES");
        UserInfoActivity a = start(user);
        assertEquals("浙江省/杭州市/西湖区", row(a, R.id.mine_main_address).getEditContent());

        a.findViewById(R.id.mine_info_img).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.takePhoto).performClick();
        // The camera result comes back with no data, and the screen is expected to go on to the
        // crop request read on the next line.
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
        Intent crop = shadowOf(a).getNextStartedActivityForResult().intent;
        File dir = Environment.getExternalStorageDirectory();
        // The test plays the cropper: it writes a 480x480 JPEG to crop_photo.jpg in external
        // storage before answering the crop with RESULT_OK.
        try (FileOutputStream out = new FileOutputStream(new File(dir, "crop_photo.jpg"))) {
            Bitmap.createBitmap(480, 480, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(a).receiveResult(crop, Activity.RESULT_OK, null);
        // The upload runs asynchronously, and the face URL on TIMFriendshipManager is expected to
        // point at the upload path once it is done.
        waitFor(() -> TIMFriendshipManager.getInstance().getFaceUrl().contains("upload"));
        String face = TIMFriendshipManager.getInstance().getFaceUrl();
        try (InputStream in = new URL(face).openStream()) {
            // The served upload must match photo.jpg in the same directory byte for byte, not the
            // crop file written above.
            assertArrayEquals(Files.readAllBytes(new File(dir, "photo.jpg").toPath()), in.readAllBytes());
        }

        row(a, R.id.mine_info_name).setEditContent("琴童");
        ((EditText) a.findViewById(R.id.mine_info_history)).setText("小汤");
        a.findViewById(R.id.mine_info_commit).performClick();
        waitForToast("修改成功");
        assertTrue(a.isFinishing());
        assertEquals("琴童", TIMFriendshipManager.getInstance().getNickName());
        JsonObject saved = student(user);
        assertEquals("琴童", saved.get("nickName").getAsString());
        // sex is not edited in this test, so this checks that the save kept the stored value
        // alongside the new name and avatar.
        assertEquals("2", saved.get("sex").getAsString());
        assertEquals(face, saved.get("headurl").getAsString());
    }

    /**
     * Reads the latest toast right after the click, so it suits only checks that toast
     * synchronously, before any request.
     */
    private static void commitAsks(Activity a, String toast) {
        a.findViewById(R.id.mine_info_commit).performClick();
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void missingFieldsAreAskedForInOrder() throws Exception {
        User user = login();
        // A User with only a nickname leaves every other required field empty, so each commit
        // stops at the next missing one.
        UserInfoActivity a = start(new Gson().fromJson("{\"nickName\":\"a\"}", User.class));
        EditText name = row(a, R.id.mine_info_name).getEdit();
        // The space is rejected by the name field's input check, which toasts and clears the text.
        name.setText("a b");
        assertEquals("只能输入汉字,英文，数字", ShadowToast.getTextOfLatestToast());
        assertEquals("", name.getText().toString());
        name.setText("小明");

        commitAsks(a, "请选择生日");
        row(a, R.id.mine_main_birthday).setEditContent("2012-3-4");
        commitAsks(a, "请选择地址");
        // Confirming the popup as it opens gives the province, city and district asserted just
        // below.
        a.findViewById(R.id.mine_main_address).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.address_ok).performClick();
        assertEquals("北京/北京市/东城区", row(a, R.id.mine_main_address).getEditContent());
        commitAsks(a, "请选择练琴时间");
        row(a, R.id.mine_main_time).setEditContent("2018-9-1");
        commitAsks(a, "请输入所学教材");
        ((EditText) a.findViewById(R.id.mine_info_history)).setText("小汤");
        a.findViewById(R.id.mine_info_commit).performClick();
        waitForToast("修改成功");
        JsonObject saved = student(user);
        assertEquals("北京", saved.get("province").getAsString());
        assertEquals("东城区", saved.get("areas").getAsString());

        // An empty last segment must still save, with areas stored as an empty string.
        row(a, R.id.mine_main_address).setEditContent("北京/北京市/");
        // Reset so waitForToast cannot match the earlier success toast.
        ShadowToast.reset();
        a.findViewById(R.id.mine_info_commit).performClick();
        waitForToast("修改成功");
        assertEquals("", student(user).get("areas").getAsString());
    }
}
