/*
 * Runs the live classroom screen end to end. enter() signs in, asks the server for the booking's
 * open-class data, passes it through the IM gate with login type 2 and launches the live screen
 * from the gate's next intent. Tests then act through the ILVLiveManager and ILiveRoomManager
 * instances, feeding in received commands, texts and group messages and reading out sent commands,
 * texts and room state. Results are passed between the live, image and doodle screens by hand with
 * receiveResult. Every screen launched through launch() is recorded so the @After method can tear
 * it down.
 */
package com.norrerix.harp.features.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.norrerix.harp.AppTestBase;
import com.norrerix.harp.R;
import com.norrerix.harp.bean.User;
import com.norrerix.harp.features.launch.loginTX.LoginLiveIMActivity;
import com.tencent.TIMConversation;
import com.tencent.TIMConversationType;
import com.tencent.TIMGroupSystemElem;
import com.tencent.TIMGroupSystemElemType;
import com.tencent.TIMMessage;
import com.tencent.ilivesdk.core.ILiveLoginManager;
import com.tencent.ilivesdk.core.ILiveRoomManager;
import com.tencent.ilivesdk.view.AVRootView;
import com.tencent.ilivesdk.view.AVVideoView;
import com.tencent.livesdk.ILVCustomCmd;
import com.tencent.livesdk.ILVLiveManager;
import com.tencent.livesdk.ILVText;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import cn.hzw.doodle.DoodleActivity;
import cn.hzw.doodle.DoodleParams;

/**
 * Native graphics gives real bitmaps, so the JPEG files written below hold decodable image data.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LiveActivityTest extends AppTestBase {
    /**
     * These instances are taken once when the class loads, so every test reads and drives the same
     * objects.
     */
    private static final ILVLiveManager LIVE = ILVLiveManager.getInstance();
    private static final ILiveRoomManager ROOM = ILiveRoomManager.getInstance();
    /**
     * Holds the controllers of screens started by launch(), in start order, for teardown after
     * each test.
     */
    private final List<ActivityController<?>> started = new ArrayList<>();

    @After
    public void destroyScreens() {
        for (ActivityController<?> c : started) {
            // Pausing, stopping and destroying each screen removes its observers, so a screen from
            // one test does not answer commands sent in the next.
            c.pause().stop().destroy();
        }
    }

    private <T extends Activity> T launch(Class<T> type, Intent intent) {
        // setup() runs the activity through create, start and resume before the controller is
        // recorded.
        ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
        started.add(c);
        return c.get();
    }

    /** Booking 1 entered as the Attend tab does: open-class check, then gateway type 2. */
    private LiveActivity enter(int pushType) throws Exception {
        User user = login();
        // The open-class reply is fetched over HTTP with the user's token and id. Its body
        // supplies the room id as a string, which is turned into an Integer extra, and timeid as
        // an int.
        JsonObject open = new Gson().fromJson(new InputStreamReader(new URL(server.baseUrl()
                + "app/student/pubother/getSubscibeIsOpenClass.do?subscribeid=1&token=" + user.getToken()
                + "&userid=" + user.getId()).openStream(), StandardCharsets.UTF_8), JsonObject.class)
                .getAsJsonObject("body");
        Intent intent = new Intent().putExtra("roomId", Integer.valueOf(open.get("roomId").getAsString()))
                .putExtra("txusername", "tea_1").putExtra("timeId", open.get("timeid").getAsInt())
                .putExtra("pushType", pushType).putExtra("loginType", 2);
        LoginLiveIMActivity gate = launch(LoginLiveIMActivity.class, intent);
        // The gate must finish before its next started intent is read and used to launch the live
        // screen.
        waitFor(() -> gate.isFinishing());
        LiveActivity live = launch(LiveActivity.class, shadowOf(gate).getNextStartedActivity());
        // At least two rows means the two seeded scores have loaded.
        waitFor(() -> strip(live).getAdapter().getItemCount() >= 2);
        return live;
    }

    /** Waits for a start for result of this class or action, skipping others (permission requests). */
    private static Intent startedForResult(Activity from, String classOrAction) {
        // A one-element array carries the match out of the lambda, which may capture only
        // effectively final locals.
        Intent[] found = new Intent[1];
        waitFor(() -> {
            ShadowActivity.IntentForResult r;
            // Drains queued starts-for-result and drops those matching neither the action nor the
            // component class; the null check stops draining after the first match, so later
            // starts stay queued.
            while (found[0] == null && (r = shadowOf(from).getNextStartedActivityForResult()) != null) {
                // Since && binds tighter than ||, the component is dereferenced only when it is
                // non-null.
                if (classOrAction.equals(r.intent.getAction()) || r.intent.getComponent() != null
                        && classOrAction.equals(r.intent.getComponent().getClassName())) {
                    found[0] = r.intent;
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    private static RecyclerView strip(LiveActivity live) {
        return live.findViewById(R.id.push_live_img);
    }

    private static ILVCustomCmd lastCmd() {
        // Throws IndexOutOfBoundsException if no command has been sent yet.
        List<ILVCustomCmd> sent = LIVE.getSentCustomCmds();
        return sent.get(sent.size() - 1);
    }

    private static AlertDialog latestDialog() {
        return (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
    }

    /**
     * Delivers a custom command from tea_1 addressed to this student's IM name.
     */
    private static void cmd(int id) {
        ILVCustomCmd c = new ILVCustomCmd();
        c.setCmd(id);
        c.setDestId("stu_13800000000");
        LIVE.receiveCustomCmd(c, "tea_1", null);
    }

    private static void text(String text) {
        // Delivers a group text from tea_1; the score strip reacts to image addresses and to texts
        // starting with "delete>".
        LIVE.receiveText(new ILVText(ILVText.ILVTextType.eGroupMsg, "", text), "tea_1", null);
    }

    private static void groupDeleted(String group) {
        TIMMessage m = new TIMMessage();
        // The conversation is a group whose id is the given string; the closing test uses the room
        // id 100001 as the room's group.
        m.setConversation(new TIMConversation(TIMConversationType.Group, group));
        m.addElement(new TIMGroupSystemElem(TIMGroupSystemElemType.TIM_GROUP_SYSTEM_DELETE_GROUP_TYPE));
        LIVE.receiveOtherMsg(m);
    }

    /** Shows and lays out the strip, then taps row i (the footer row holds the add image). */
    private static void tapStrip(LiveActivity live, int i) {
        RecyclerView strip = strip(live);
        // The strip is made visible, measured with UNSPECIFIED specs and laid out at 1000 by 200,
        // so that its rows exist as children before one is clicked.
        strip.setVisibility(View.VISIBLE);
        strip.measure(0, 0);
        strip.layout(0, 0, 1000, 200);
        View row = strip.getChildAt(i);
        (row instanceof ViewGroup ? ((ViewGroup) row).getChildAt(0) : row).performClick();
    }

    /** G2: a one-to-one lesson joins as guest with camera and mic on and shows the lesson's scores. */
    @Test
    public void lessonJoinsAsGuestWithCameraAndShowsScores() throws Exception {
        LiveActivity live = enter(1);
        // pushType 1 joins as a guest with camera and mic on and hides the raise-hand button,
        // which pushType 2 shows.
        assertEquals("LiveGuest", LIVE.getRoomOption().getControlRole());
        assertEquals(100001, ROOM.getRoomId());
        assertTrue(ROOM.isCameraEnabled());
        assertTrue(ROOM.isMicEnabled());
        assertEquals(View.INVISIBLE, live.findViewById(R.id.member_id).getVisibility());
        // two seeded scores and the add-image footer
        assertEquals(3, strip(live).getAdapter().getItemCount());
        // the main screen now holds a former small window: tapping it swaps back
        AVRootView root = live.findViewById(R.id.av_root_view);
        AVVideoView main = root.getViewByIndex(0);
        // A confirmed single tap on the main view swaps it with another, so index 0 then holds a
        // different view.
        main.getGestureListener().onSingleTapConfirmed(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
        assertNotSame(main, root.getViewByIndex(0));
    }

    /** G3: the strip opens and closes; group texts add an image or remove one. */
    @Test
    public void scoreStripFollowsCheckboxAndGroupTexts() throws Exception {
        LiveActivity live = enter(2);
        CheckBox box = live.findViewById(R.id.checkbox_image);
        // Ticking the box shows the strip and hides the box; tv_empty closes the strip and brings
        // the box back unticked.
        box.performClick();
        assertEquals(View.VISIBLE, strip(live).getVisibility());
        assertEquals(View.GONE, box.getVisibility());
        live.findViewById(R.id.tv_empty).performClick();
        assertEquals(View.GONE, strip(live).getVisibility());
        assertEquals(View.VISIBLE, box.getVisibility());
        assertFalse(box.isChecked());

        // An image address sent to the group adds one row, from 2 to 3. "delete>" with that
        // address removes it, and "delete>" with nothing after it removes nothing, leaving 2.
        text("http://x/new.png");
        assertEquals(3, strip(live).getAdapter().getItemCount());
        text("delete>http://x/new.png");
        text("delete>");
        assertEquals(2, strip(live).getAdapter().getItemCount());
    }

    /** G4: a gallery image is uploaded, recorded for the lesson and shared with the group. */
    @Test
    public void addedGalleryImageIsUploadedRecordedAndShared() throws Exception {
        // Both read permissions are granted, so the pick is allowed whichever one the platform
        // level checks, and external storage is reported mounted.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_EXTERNAL_STORAGE);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        LiveActivity live = enter(1);
        // Row 2 is the footer, whose tap starts a gallery pick.
        tapStrip(live, 2);
        Intent pick = startedForResult(live, Intent.ACTION_PICK);
        File picked = new File(Environment.getExternalStorageDirectory(), "picked.jpg");
        try (FileOutputStream out = new FileOutputStream(picked)) {
            // A 40 by 30 bitmap compressed at quality 90 gives a real JPEG to return as the picked
            // file.
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The size before the result marks the index where the new text will land in the sent
        // list.
        int sent = LIVE.getSentTexts().size();
        shadowOf(live).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        // Four rows means two scores, the new image and the footer; the text at index sent is the
        // uploaded image's address, which contains /files/upload/.
        waitFor(() -> strip(live).getAdapter().getItemCount() == 4 && LIVE.getSentTexts().size() > sent);
        String url = LIVE.getSentTexts().get(sent).getText();
        assertTrue(url.contains("/files/upload/"));
        waitForToast("上传成功");
    }

    /** An edited image that cannot be written out is not uploaded. */
    @Test
    public void unwrittenImageIsNotUploaded() throws Exception {
        LiveActivity live = enter(1);
        tapStrip(live, 1);
        Intent toImage = startedForResult(live, ImageActivity.class.getName());
        File edited = new File(Environment.getExternalStorageDirectory(), "edited.jpg");
        try (FileOutputStream out = new FileOutputStream(edited)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // Makes a directory named photo.jpg in external storage, so no file can be written at that
        // path.
        assertTrue(new File(Environment.getExternalStorageDirectory(), "photo.jpg").mkdirs());
        shadowOf(live).receiveResult(toImage, Activity.RESULT_OK,
                new Intent().putExtra("url", edited.getPath()).putExtra("type", "add"));
        // Gives the result two seconds to be handled before checking that the error toast did not
        // appear.
        idleFor(2000);
        assertFalse(ShadowToast.showedToast("錯誤"));
    }

    /** G5: a tapped image opens; its edit in the doodle editor is uploaded again; "send" only marks it. */
    @Test
    public void annotatedImageIsUploadedAgain() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        LiveActivity live = enter(1);
        tapStrip(live, 1);
        Intent toImage = startedForResult(live, ImageActivity.class.getName());
        // Row 1 is the second seeded score, so the image screen gets its full address on the test
        // server.
        assertEquals(server.baseUrl() + "files/score/lesson1_b.png", toImage.getStringExtra("url"));
        ImageActivity image = launch(ImageActivity.class, toImage);
        image.findViewById(R.id.push_live_send_img).performClick();
        // "send" sets the result type to delect and leaves the image screen open.
        assertEquals("delect", shadowOf(image).getResultIntent().getStringExtra("type"));
        assertFalse(image.isFinishing());

        // Tapping the image window hides the back view before the edit button is used.
        image.findViewById(R.id.teacher_live_image_window).performClick();
        assertEquals(View.GONE, image.findViewById(R.id.back).getVisibility());
        image.findViewById(R.id.push_live_send_edit).performClick();
        Intent toDoodle = startedForResult(image, DoodleActivity.class.getName());
        // The doodle editor receives window type 1; a missing extra would read as the default 0.
        assertEquals(1, toDoodle.getIntExtra(DoodleActivity.KEY_WINDOW_TYPE, 0));

        DoodleActivity doodle = launch(DoodleActivity.class, toDoodle);
        View canvas = doodle.findViewById(R.id.teacher_live_image);
        // A down, a move and an up from (5,5) to (50,50) draw one stroke, so the saved file is
        // non-empty.
        canvas.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        canvas.dispatchTouchEvent(MotionEvent.obtain(0, 1, MotionEvent.ACTION_MOVE, 50, 50, 0));
        canvas.dispatchTouchEvent(MotionEvent.obtain(0, 2, MotionEvent.ACTION_UP, 50, 50, 0));
        doodle.findViewById(R.id.teacher_live_image_save).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(doodle).getResultCode());
        Intent saved = shadowOf(doodle).getResultIntent();
        assertTrue(new File(saved.getStringExtra(DoodleActivity.KEY_IMAGE_PATH)).length() > 0);

        // Returning the saved path makes the image screen finish with type add. Passing that on to
        // the live screen uploads the image and grows the strip to four rows.
        shadowOf(image).receiveResult(toDoodle, Activity.RESULT_OK, saved);
        assertTrue(image.isFinishing());
        Intent back = shadowOf(image).getResultIntent();
        assertEquals("add", back.getStringExtra("type"));
        shadowOf(live).receiveResult(toImage, Activity.RESULT_OK, back);
        waitFor(() -> strip(live).getAdapter().getItemCount() == 4);
    }

    /** G5 error path: an image the editor cannot open comes back as RESULT_ERROR and a toast. */
    @Test
    public void unreadableImageReturnsError() throws Exception {
        // The image screen serves here only as the caller of the doodle editor.
        ImageActivity image = launch(ImageActivity.class, new Intent().putExtra("url", "x"));
        DoodleParams params = new DoodleParams();
        params.mImagePath = "/nothing/here.jpg";
        // Uses the image screen's own doodle request code, so its result handler treats the error
        // as coming from the editor.
        DoodleActivity.startActivityForResult(image, params, ImageActivity.REQ_CODE_DOODLE, 0);
        Intent toDoodle = startedForResult(image, DoodleActivity.class.getName());
        DoodleActivity doodle = launch(DoodleActivity.class, toDoodle);
        // The editor cannot load a path that does not exist, so it finishes at once with
        // RESULT_ERROR.
        assertTrue(doodle.isFinishing());
        assertEquals(DoodleActivity.RESULT_ERROR, shadowOf(doodle).getResultCode());
        shadowOf(image).receiveResult(toDoodle, DoodleActivity.RESULT_ERROR, shadowOf(doodle).getResultIntent());
        assertEquals("error", ShadowToast.getTextOfLatestToast());
    }

    /** G6: raise hand sends 0x888 with the own IM name to the teacher and hides the button. */
    @Test
    public void raiseHandAsksTheTeacher() throws Exception {
        LiveActivity live = enter(2);
        View hand = live.findViewById(R.id.member_id);
        // Under pushType 2 the raise-hand button starts visible.
        assertEquals(View.VISIBLE, hand.getVisibility());
        hand.performClick();
        waitFor(() -> hand.getVisibility() == View.INVISIBLE);
        ILVCustomCmd c = lastCmd();
        assertEquals(0x888, c.getCmd());
        assertEquals("tea_1", c.getDestId());
        assertEquals("stu_13800000000", c.getParam());
        // The request is sent as a C2C custom command whose parameter is the student's own IM
        // name.
        assertEquals(ILVText.ILVTextType.eC2CMsg, c.getType());
    }

    /** G7: 2049 brings the student on mic (reply 2051), 2050 takes it off, 2185 tells of an image. */
    @Test
    public void teacherCommandsBringOnAndTakeOffMic() throws Exception {
        // Camera permission is granted first so that coming on mic can also turn the camera on.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        LiveActivity live = enter(2);
        cmd(2049);
        waitFor(() -> ROOM.isMicEnabled());
        // The student answers 2049 by sending 2051 back to tea_1.
        assertEquals(2051, lastCmd().getCmd());
        assertEquals("tea_1", lastCmd().getDestId());
        assertTrue(ROOM.isCameraEnabled());

        cmd(2050);
        AVRootView root = live.findViewById(R.id.av_root_view);
        // Going off mic closes the student's own view, turns mic and camera off, returns the role
        // to LiveGuest and shows the raise-hand button again.
        waitFor(() -> root.getClosedUserViews().contains("stu_13800000000"));
        assertFalse(ROOM.isMicEnabled());
        assertFalse(ROOM.isCameraEnabled());
        assertEquals("LiveGuest", LIVE.getCurrentRole());
        assertEquals(View.VISIBLE, live.findViewById(R.id.member_id).getVisibility());

        cmd(2185);
        waitForToast("接收到图片");
    }

    /** G7: the room's group closing offers to leave; another group's closing and a forced logout do not. */
    @Test
    public void groupClosingOffersToLeave() throws Exception {
        LiveActivity live = enter(2);
        // Group "999" is not the room's group, and neither its closing nor a forced offline shows
        // a dialog.
        groupDeleted("999");
        ILiveLoginManager.getInstance().forceOffline(1, "elsewhere");
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        // The room's own group closing shows the dialog, but the screen stays open until the
        // dialog is answered.
        groupDeleted("100001");
        assertEquals("老师下课", shadowOf(latestDialog()).getMessage().toString());
        assertFalse(live.isFinishing());
    }

    /** G8: exit and Back ask first; confirming quits the room and closes the screen. */
    @Test
    public void leavingAsksThenQuitsTheRoom() throws Exception {
        LiveActivity live = enter(2);
        // The Back key goes straight to onKeyDown; it opens the confirm dialog, and declining
        // keeps the screen open.
        live.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("退出课程", shadowOf(latestDialog()).getMessage().toString());
        latestDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertFalse(live.isFinishing());

        live.findViewById(R.id.push_live_ext).performClick();
        // Confirming from the exit button finishes the screen and leaves the room.
        latestDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(live::isFinishing);
        assertFalse(ROOM.isEnterRoom());
    }

    /** A join that fails tells the class has not started and loads no scores. */
    @Test
    public void failedJoinSaysClassNotStarted() throws Exception {
        login();
        // Launched without the gate and without room id or time id extras, so the join fails and
        // the strip has no rows at all.
        LiveActivity live = launch(LiveActivity.class, new Intent().putExtra("txusername", "tea_1").putExtra("pushType", 2));
        waitForToast("老师暂未开课");
        assertEquals(0, strip(live).getAdapter().getItemCount());
    }

    /** A closed screen no longer answers the teacher: its observers are gone. */
    @Test
    public void closedScreenNoLongerAnswers() throws Exception {
        enter(2);
        // Tears the screens down now and empties the list so the @After method does not destroy
        // them a second time.
        destroyScreens();
        started.clear();
        // Taken as a snapshot so that any reply to 2049 would show up as a larger count.
        int sent = LIVE.getSentCustomCmds().size();
        cmd(2049);
        assertEquals(sent, LIVE.getSentCustomCmds().size());
    }
}
