/*
 * Starts an Alipay SDK payment for a pre-signed order string as soon as an Alipay object is built,
 * and reports the outcome with toasts. The constructor saves the context and optional flag, then
 * calls pay. pay starts a worker thread that runs PayTask.pay and posts the raw result string to
 * mHandler. mHandler parses that string with PayResult and branches on resultStatus. On success
 * with flag "1" it calls afterBuy on the order screen.
 */
package com.norrerix.harp.alipay;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;
import com.norrerix.baselib.utils.ToastUtils;
import com.norrerix.harp.features.packages.IPackageOrder;

public class Alipay {
    /**
     * Tags the message posted by the pay thread; the handler's switch acts only on this value.
     */
    private static final int SDK_PAY_FLAG = 1;
    private static final int SDK_CHECK_FLAG = 2;
    /**
     * Picks an extra step after a successful payment: only "1" has one, and null or any other
     * value just shows the toast.
     */
    private String flag;
    private Context context;

    /**
     * context must be an Activity, since the pay thread casts it; when flag is "1" it must also be
     * an order screen (IPackageOrder.IPackageView).
     */
    public Alipay(Context context, String alipaySign, @Nullable String flag) {
        this.context = context;
        this.flag = flag;
        // mHandler is a field initializer, so it already exists when this call starts the worker
        // that posts to it.
        pay(alipaySign);
    }

    public void pay(String alipaySign) {
        startThread(alipaySign);
    }

    private void startThread(final String alipaySign) {
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                // The cast throws ClassCastException on the worker thread if context is not an
                // Activity.
                PayTask alipay = new PayTask((Activity) context);
                // The SDK call returns only when the payment flow ends, which is why it runs on
                // this worker rather than the calling thread.
                String result = alipay.pay(alipaySign, true);

                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                // Hands the result to mHandler's thread, so the toasts and afterBuy run there and
                // not on this worker.
                mHandler.sendMessage(msg);
            }
        };

        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * A Handler built with no Looper argument binds to the thread that constructs Alipay, so that
     * thread needs a Looper, normally the UI thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    PayResult payResult = new PayResult((String) msg.obj);
                    /**
                     * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                     */
                    String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                    // Example: "9000" gives the success toast, "8000" the pending toast, and
                    // anything else, including null, falls through to the cancel toast.
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
                        ToastUtils.showToast("支付成功");
                        if (flag != null) {
                            switch (flag){
                                case "1":
                                    ((IPackageOrder.IPackageView)context).afterBuy();
                                    break;
                            }
                        }

                    } else {
                        // 判断resultStatus 为非"9000"则代表可能支付失败
                        // "8000"代表支付结果因为支付渠道原因或者系统原因还在等待支付结果确认，最终交易是否成功以服务端异步通知为准（小概率状态）
                        if (TextUtils.equals(resultStatus, "8000")) {
                            ToastUtils.showToast("支付结果确认中");

                        } else {
                            // 其他值就可以判断为支付失败，包括用户主动取消支付，或者系统返回的错误
                            ToastUtils.showToast("取消支付");
                        }
                    }
                    break;
                }
            }
        }
    };
}
