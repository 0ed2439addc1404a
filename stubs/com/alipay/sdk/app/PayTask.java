// Stand-in for the Alipay SDK: billing stand-in; every payment comes back not paid (cancelled).
package com.alipay.sdk.app;

import android.app.Activity;

/**
 * Payment task. {@link #pay} never charges anything: it always answers that the user cancelled
 * (resultStatus 6001).
 */
public class PayTask {
    /** The answer of every {@link #pay} call. */
    public static final String RESULT_CANCELLED = "resultStatus={6001};memo={用户中途取消};result={}";

    private final Activity activity;

    public PayTask(Activity activity) {
        this.activity = activity;
    }

    /**
     * Pays the signed order. Meant for a worker thread (the real one blocks); here it returns at
     * once with {@link #RESULT_CANCELLED}.
     */
    public String pay(String orderInfo, boolean showLoading) {
        return RESULT_CANCELLED;
    }
}
