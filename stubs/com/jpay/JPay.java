// Stand-in for JPay (com.jpay.JPay, WeChat and Alipay payment). No payment channel is reachable here, so every
// payment answers unpaid: the listener gets onPayError. Only a test may make the next payment succeed, by calling
// JPay.setTestResult(true); no app code calls it.
package com.jpay;

import android.app.Activity;

public class JPay {

    public interface JPayListener {
        void onPaySuccess();

        void onPayError(int error_code, String message);

        void onPayCancel();

        void onUUPay(String dataOrg, String sign, String mode);
    }

    /** Error code of a payment that no channel could take. */
    public static final int PAY_UNAVAILABLE = -1;
    private static boolean sNextPaySucceeds;

    public static JPay getIntance(Activity activity) {
        return new JPay();
    }

    /** For tests only: makes the next payment report onPaySuccess (once). */
    public static void setTestResult(boolean nextPaySucceeds) {
        sNextPaySucceeds = nextPaySucceeds;
    }

    public void toWxPay(String payParameters, JPayListener listener) {
        answer(listener, "微信支付不可用");
    }

    public void toAliPay(String orderInfo, JPayListener listener) {
        answer(listener, "支付宝支付不可用");
    }

    private static void answer(JPayListener listener, String unavailable) {
        if (sNextPaySucceeds) {
            sNextPaySucceeds = false;
            listener.onPaySuccess();
        } else {
            listener.onPayError(PAY_UNAVAILABLE, unavailable);
        }
    }
}
