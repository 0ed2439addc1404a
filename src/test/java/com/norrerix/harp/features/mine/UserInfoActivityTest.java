package com.norrerix.harp.features.mine;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.widget.EditText;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.norrerix.harp.AppTestBase;
import com.norrerix.harp.R;
import com.norrerix.harp.bean.User;
import com.norrerix.harp.view.MyOneLineView;
import com.tencent.TIMFriendshipManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class UserInfoActivityTest extends AppTestBase {

    private static UserInfoActivity start(User user) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserInfoActivity.class);
        intent.putExtra("data", user);
        return Robolectric.buildActivity(UserInfoActivity.class, intent).setup().get();
    }

    private static MyOneLineView row(Activity a, int id) {
        return a.findViewById(id);
    }

    private JsonObject student(User u) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl()
                + "app/student/my/getStudentByid.do").openConnection();
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(("id=1&userid=" + u.getId() + "&token=" + u.getToken()).getBytes(StandardCharsets.UTF_8));
        }
        return new Gson().fromJson(new InputStreamReader(c.getInputStream(), StandardCharsets.UTF_8),
                JsonObject.class).getAsJsonObject("body");
    }

    @Test
    public void newAvatarFromCameraIsUploadedAndProfileSaved() throws Exception {
        User user = login();
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        app.grantPermissions(Manifest.permission.CAMERA, "android.permission.READ_MEDIA_IMAGES",
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        UserInfoActivity a = start(user);
        assertEquals("小琴", row(a, R.id.mine_info_name).getEditContent());
        assertEquals("女", row(a, R.id.mine_main_sex).getEditContent());
        assertEquals("浙江省/杭州市/西湖区", row(a, R.id.mine_main_address).getEditContent());

        a.findViewById(R.id.mine_info_img).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.takePhoto).performClick();
        Intent camera = shadowOf(a).getNextStartedActivityForResult().intent;
        shadowOf(a).receiveResult(camera, Activity.RESULT_OK, null);
        Intent crop = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(480, crop.getIntExtra("outputX", 0));
        File cropped = new File(Environment.getExternalStorageDirectory(), "crop_photo.jpg");
        try (FileOutputStream out = new FileOutputStream(cropped)) {
            Bitmap.createBitmap(480, 480, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(a).receiveResult(crop, Activity.RESULT_OK, null);
        waitFor(() -> TIMFriendshipManager.getInstance().getFaceUrl().contains("upload"));
        String face = TIMFriendshipManager.getInstance().getFaceUrl();
        byte[] sent = Files.readAllBytes(new File(Environment.getExternalStorageDirectory(), "photo.jpg").toPath());
        try (InputStream in = new URL(face).openStream()) {
            assertArrayEquals(sent, in.readAllBytes());
        }

        row(a, R.id.mine_info_name).setEditContent("琴童");
        ((EditText) a.findViewById(R.id.mine_info_history)).setText("小汤");
        a.findViewById(R.id.mine_info_commit).performClick();
        waitForToast("修改成功");
        assertTrue(a.isFinishing());
        assertEquals("琴童", TIMFriendshipManager.getInstance().getNickName());
        JsonObject saved = student(user);
        assertEquals("琴童", saved.get("nickName").getAsString());
        assertEquals("2", saved.get("sex").getAsString());
        assertEquals(face, saved.get("headurl").getAsString());
    }

    @Test
    public void missingFieldsAreAskedForInOrder() throws Exception {
        User user = login();
        UserInfoActivity a = start(new Gson().fromJson("{\"nickName\":\"a\"}", User.class));
        EditText name = row(a, R.id.mine_info_name).getEdit();
        name.setText("a b");
        assertEquals("只能输入汉字,英文，数字", ShadowToast.getTextOfLatestToast());
        assertEquals("", name.getText().toString());
        name.setText("小明");

        a.findViewById(R.id.mine_info_commit).performClick();
        assertEquals("请选择生日", ShadowToast.getTextOfLatestToast());
        row(a, R.id.mine_main_birthday).setEditContent("2012-3-4");
        a.findViewById(R.id.mine_info_commit).performClick();
        assertEquals("请选择地址", ShadowToast.getTextOfLatestToast());

        a.findViewById(R.id.mine_main_address).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.address_ok).performClick();
        assertEquals("北京/北京市/东城区", row(a, R.id.mine_main_address).getEditContent());
        a.findViewById(R.id.mine_info_commit).performClick();
        assertEquals("请选择练琴时间", ShadowToast.getTextOfLatestToast());
        row(a, R.id.mine_main_time).setEditContent("2018-9-1");
        a.findViewById(R.id.mine_info_commit).performClick();
        assertEquals("请输入所学教材", ShadowToast.getTextOfLatestToast());
        ((EditText) a.findViewById(R.id.mine_info_history)).setText("小汤");
        a.findViewById(R.id.mine_info_commit).performClick();
        waitForToast("修改成功");
        JsonObject saved = student(user);
        assertEquals("北京", saved.get("province").getAsString());
        assertEquals("东城区", saved.get("areas").getAsString());
        assertEquals("2", saved.get("sex").getAsString());
    }
}
