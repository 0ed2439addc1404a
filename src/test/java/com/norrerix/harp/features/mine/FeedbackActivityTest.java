/*
 * Drives the feedback screen through Robolectric and checks its toasts and whether it finishes.
 * submit builds the activity, types into the feecback_text box and clicks the title bar's
 * right_text button. The second test reuses one activity: a blank entry is refused first, then the
 * server is stopped so the next send fails and the screen stays open.
 */
package com.norrerix.harp.features.mine;

import static org.junit.Assert.*;
import android.widget.EditText;
import com.norrerix.harp.*;
import org.junit.Test;
import org.robolectric.Robolectric;

public class FeedbackActivityTest extends AppTestBase {

    private FeedbackActivity submit(String text) {
        FeedbackActivity a = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        ((EditText) a.findViewById(R.id.feecback_text)).setText(text);
        a.findViewById(com.norrerix.baselib.R.id.right_text).performClick();
        return a;
    }

    @Test
    public void submitsFeedbackAndCloses() throws Exception {
        login();
        FeedbackActivity a = submit("希望增加竖琴课程");
        waitForToast("提交成功");
        assertTrue(a.isFinishing());
    }

    @Test
    public void emptyTextIsRefusedAndServerFailureStays() throws Exception {
        login();
        FeedbackActivity a = submit("   ");
        waitForToast("请输入内容");
        server.stop();
        ((EditText) a.findViewById(R.id.feecback_text)).setText("x");
        a.findViewById(com.norrerix.baselib.R.id.right_text).performClick();
        waitForToast("提交失败");
        assertFalse(a.isFinishing());
    }
}
