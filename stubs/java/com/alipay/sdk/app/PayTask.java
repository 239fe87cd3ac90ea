package com.alipay.sdk.app;

import android.app.Activity;

/**
 * Stand-in for the Alipay SDK's PayTask, which no registry serves: Alipay is a billing service and
 * is not rebuilt. Every payment answers unpaid, as when the user cancels:
 * {@code resultStatus={6001};memo={用户取消};result={}}.
 */
public class PayTask {
    /**
     * FOR TESTS ONLY: a test may set this to true so that payments answer paid (resultStatus 9000).
     * The app never sets it; it stays false in every run of the app.
     */
    public static boolean testPaid = false;

    public PayTask(Activity activity) {
    }

    /**
     * Called on a worker thread; returns at once.
     */
    public String pay(String orderInfo, boolean showLoading) {
        if (testPaid) {
            return "resultStatus={9000};memo={};result={" + orderInfo + "&success=\"true\"}";
        }
        return "resultStatus={6001};memo={用户取消};result={}";
    }
}
