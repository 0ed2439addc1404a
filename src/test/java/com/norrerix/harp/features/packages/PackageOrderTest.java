/*
 * Orders a trainer package through PackageOrderActivity and a class package through
 * PackageClassesOrderActivity. It checks the price rows, the pay request handed to WXAPIFactory,
 * the Alipay answers and the server's refusals. Offers are fetched from the server with body and
 * turned into the same beans the screens receive as their data extra. PaidPayTask is a Robolectric
 * shadow of PayTask. Only the test that lists it in @Config uses it, to make Alipay report a paid
 * order.
 */
package com.norrerix.harp.features.packages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.norrerix.harp.AppTestBase;
import com.norrerix.harp.R;
import com.norrerix.harp.bean.User;
import com.norrerix.harp.features.packages.bean.Info45;
import com.norrerix.harp.features.packages.bean.PackageInfo;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Serializable;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/** H7-H10: ordering a trainer or a class package and paying by WeChat or Alipay. */
public class PackageOrderTest extends AppTestBase {

    /** Test-only Alipay answer: paid (the stand-in itself always answers unpaid). */
    @Implements(PayTask.class)
    public static class PaidPayTask {
        /**
         * Holds the last order string given to pay so the test can inspect it. It is volatile so a
         * write from another thread is seen by the test thread.
         */
        static volatile String order;

        /**
         * Records the order and returns a fixed result in the resultStatus/result/memo form; the
         * class order screen answers it with the success toast and closes.
         */
        @Implementation
        protected String pay(String orderInfo, boolean showLoading) {
            order = orderInfo;
            return "resultStatus={9000};result={\"alipay_trade_app_pay_response\":{}};memo={}";
        }
    }

    private JsonElement body(String path, String form) throws Exception {
        // The same form POST as UserInfoActivityTest.post, but it returns only the body member,
        // which is an object for the offer lists and an array for the order list, hence
        // JsonElement.
        HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + path).openConnection();
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        return new Gson().fromJson(new InputStreamReader(c.getInputStream(), StandardCharsets.UTF_8),
                JsonObject.class).get("body");
    }

    /** The piano 25-minute offer as the trainer page hands it on. */
    private PackageInfo trainerOffer() throws Exception {
        JsonObject offers = body("app/student/setmeal/getSetmealInfoList.do", "id=1").getAsJsonObject();
        // Takes the first info25 entry and turns it into PackageInfo, the bean the trainer order
        // screen receives as data.
        return new Gson().fromJson(offers.getAsJsonArray("info25").get(0), PackageInfo.class);
    }

    /** A piano group-class offer (45 or 90 minutes) as the class page hands it on. */
    private Info45 classOffer(String list) throws Exception {
        JsonObject offers = body("app/student/setmeal/getBjSetmealInfoList.do", "id=1").getAsJsonObject();
        // list picks which array of the class offers to use, such as info45 or info90, and its
        // first entry becomes the Info45 bean.
        return new Gson().fromJson(offers.getAsJsonArray(list).get(0), Info45.class);
    }

    private static <T extends Activity> T start(Class<T> screen, Serializable data) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("data", data);
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Title (1) or right text (2) of a MyOneLineView row. */
    private static String row(Activity a, int id, int part) {
        // Reads child part of the row as a TextView: 1 is the title and 2 the right text, the same
        // child SettingAcitvityTest.right reads.
        return ((TextView) ((ViewGroup) a.findViewById(id)).getChildAt(part)).getText().toString();
    }

    private static void payBy(Activity a, int way) {
        // Picks the pay method before committing. Without that first click the order goes through
        // WeChat, as in the tests that only commit.
        a.findViewById(way).performClick();
        a.findViewById(R.id.package_order_commit).performClick();
    }

    @Test
    public void trainerOrderShowsPriceRowsAndWeChatPayCloses() throws Exception {
        User user = login();
        PackageOrderActivity order = start(PackageOrderActivity.class, trainerOffer());
        assertEquals("钢琴陪练 25分钟 × 10节 钢琴 25分钟/次", row(order, R.id.package_order_info, 1));
        assertEquals("￥1280.00", row(order, R.id.package_order_info, 2));
        assertEquals("-￥0.00", row(order, R.id.package_order_price_record, 2));
        assertEquals("合计：￥1280.00",
                ((TextView) order.findViewById(R.id.package_order_price_total)).getText().toString());
        // Kept so assertNotSame can show the commit sent a new request, since getLastSent may
        // still hold one from an earlier send.
        BaseReq before = WXAPIFactory.getLastSent();

        order.findViewById(R.id.package_order_commit).performClick();
        // The screen finishes once the WeChat request is sent, with no payment result, which is
        // why the order count below stays at three.
        waitFor(order::isFinishing);
        PayReq req = (PayReq) WXAPIFactory.getLastSent();
        assertNotSame(before, req);
        assertEquals("wx0000000000000000", req.appId);
        assertEquals("Sign=WXPay", req.packageValue);
        assertTrue(req.prepayId.startsWith("wx"));
        // nothing is paid: the student still has only the three seeded packages
        assertEquals(3, body("app/student/my/getMyOrderList.do",
                "userid=" + user.getId() + "&token=" + user.getToken()).getAsJsonArray().size());
    }

    @Test
    public void alipayAnswersUnpaidAndTheOrderStaysOpen() throws Exception {
        login();
        PackageOrderActivity order = start(PackageOrderActivity.class, trainerOffer());
        // Without PaidPayTask the Alipay answer is unpaid, so the screen shows the cancel toast
        // and stays open.
        payBy(order, R.id.package_buy_zhifubao);
        waitForToast("取消支付");
        assertFalse(order.isFinishing());
    }

    @Test
    public void refusedWeChatOrdersToastAndKeepTheScreen() throws Exception {
        login();
        // id 999 is a package the server does not have, so the order is refused and the screen
        // stays for another try.
        PackageInfo gone = new Gson().fromJson("{\"id\":999,\"typeid\":1,\"timetype\":1,\"price\":\"1.00\"}",
                PackageInfo.class);
        PackageOrderActivity order = start(PackageOrderActivity.class, gone);
        order.findViewById(R.id.package_order_commit).performClick();
        waitForToast("套餐不存在");
        assertFalse(order.isFinishing());

        // The first info90 class is expected to be full, so its order is refused with the
        // class-full toast.
        PackageClassesOrderActivity full = start(PackageClassesOrderActivity.class, classOffer("info90"));
        full.findViewById(R.id.package_order_commit).performClick();
        waitForToast("该班级名额已满");
        assertFalse(full.isFinishing());
    }

    @Test
    public void classOrderShowsOfferAndTeacherAndWeChatPayCloses() throws Exception {
        login();
        PackageClassesOrderActivity order = start(PackageClassesOrderActivity.class, classOffer("info45"));
        // The teacher row is filled by a separate load after start, so the test waits for it
        // before checking the other rows.
        waitFor(() -> "王雅琴".equals(row(order, R.id.package_order_teaname, 2)));
        assertEquals("钢琴大师课", row(order, R.id.package_order_info, 2));
        assertEquals("剩余人数：3人", row(order, R.id.package_order_num, 1));
        assertEquals("￥1999.00", row(order, R.id.package_order_price_real, 2));
        BaseReq before = WXAPIFactory.getLastSent();
        order.findViewById(R.id.package_order_commit).performClick();
        waitFor(order::isFinishing);
        assertNotSame(before, WXAPIFactory.getLastSent());
    }

    @Test
    @Config(shadows = PaidPayTask.class)
    public void paidAlipayAnswerClosesTheClassOrder() throws Exception {
        login();
        PackageClassesOrderActivity order = start(PackageClassesOrderActivity.class, classOffer("info45"));
        payBy(order, R.id.package_buy_zhifubao);
        waitForToast("支付成功");
        waitFor(order::isFinishing);
        // The screen handed PayTask an order string from its order request, which starts with
        // app_id=.
        assertTrue(PaidPayTask.order.startsWith("app_id="));
    }
}
