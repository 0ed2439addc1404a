/*
 * Robolectric tests for the sample screens and test-button helpers: SimpleActivity's request
 * buttons, WxPayTest's pay and share actions, and LoginTest's shortcut buttons. The helpers append
 * buttons to an activity's content frame, so lastButton picks the one added most recently.
 */
package com.norrerix.harp.features.sample;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.Button;

import com.norrerix.harp.AppTestBase;
import com.norrerix.harp.R;
import com.norrerix.harp.features.launch.login.LoginTest;
import com.norrerix.harp.features.launch.main.MainActivity;
import com.norrerix.harp.features.subscribe.act.SubscribeActivity;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

public class SampleTest extends AppTestBase {

    /**
     * The last child of the content frame is the button that the preceding add call appended; a
     * child that is not a Button throws ClassCastException.
     */
    private static Button lastButton(Activity activity) {
        ViewGroup content = activity.findViewById(android.R.id.content);
        return (Button) content.getChildAt(content.getChildCount() - 1);
    }

    @Test
    public void simpleActivityRequestsAnswerAndAlipayStaysUnpaid() throws Exception {
        login();
        SimpleActivity activity = Robolectric.buildActivity(SimpleActivity.class).setup().get();
        // Each request button is clicked in turn. The run must end in the 取消支付 toast, the unpaid
        // Alipay result.
        click(activity.findViewById(R.id.get));
        click(activity.findViewById(R.id.get_cache));
        click(activity.findViewById(R.id.get_list));
        click(activity.findViewById(R.id.post));
        waitForToast("取消支付");
    }

    @Test
    public void wxPayButtonSendsTheOrderToWeChatAndShareTestReports() throws Exception {
        login();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        WxPayTest test = new WxPayTest(activity);
        test.addWxPayBtn(activity);
        Button pay = lastButton(activity);
        assertEquals("微信支付0.01", pay.getText().toString());
        pay.performClick();
        // The test waits until the click has sent a PayReq through WXAPIFactory; that request must
        // carry a non-empty prepayId.
        waitFor(() -> WXAPIFactory.getLastSent() instanceof PayReq);
        assertTrue(((PayReq) WXAPIFactory.getLastSent()).prepayId.length() > 0);

        test.shareTest();
        // shareTest shows a list dialog; clicking its first item must end in the 成功了 toast.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        waitForToast("成功了");
    }

    @Test
    public void loginTestButtonsOpenMainAndTheSlotGrid() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LoginTest test = new LoginTest(activity);
        test.addSubscribeBtn(activity);
        // The subscribe button starts SubscribeActivity. The login-success button then starts
        // MainActivity and finishes the host activity.
        lastButton(activity).performClick();
        assertEquals(SubscribeActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        test.addLoginSuccessBtn(activity);
        lastButton(activity).performClick();
        assertEquals(MainActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}
