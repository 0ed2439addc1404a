/*
 * Splits the raw Alipay SDK result on semicolons and keeps the resultStatus and result values;
 * other segments such as memo are ignored. Both fields stay null for a null or empty string.
 */
package com.norrerix.harp.alipay;

import android.text.TextUtils;

/**
 * 支付宝返回结果：resultStatus={…};result={…};memo={…}
 */
public class PayResult {
    private String resultStatus;
    private String result;

    public PayResult(String raw) {
        if (TextUtils.isEmpty(raw)) {
            return;
        }
        for (String part : raw.split(";")) {
            if (part.startsWith("resultStatus={")) {
                resultStatus = value(part);
            } else if (part.startsWith("result={")) {
                result = value(part);
            }
        }
    }

    private static String value(String part) {
        // Takes the text between the first '{' and the last '}', so "result={a}" gives "a" and
        // inner braces are kept.
        return part.substring(part.indexOf('{') + 1, part.lastIndexOf('}'));
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }
}
