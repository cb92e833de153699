// Stand-in for MKPay's billing (see README); weixinPay and unionPay keep the request in sent.
package com.mockuai.lib.business.order.pay;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.mockuai.lib.foundation.alipay.PayResult;

public class MKPay {

    private static boolean paid;
    public static String sent;

    public interface PayServiceListener {

        void onSuccess(PayResult payResult);

        void onFail(PayResult payResult);
    }

    public static void setPaid(boolean paid) {
        MKPay.paid = paid;
    }

    public static void aliPay(Activity activity, String param, final PayServiceListener listener) {
        sent = param;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (paid) {
                listener.onSuccess(new PayResult("支付成功"));
            } else {
                listener.onFail(new PayResult("支付未完成"));
            }
        });
    }

    public static void weixinPay(Activity activity, MKPaymentResponse.Params params, String appId) {
        sent = appId + " " + params.getParam();
    }

    public static void unionPay(Activity activity, String tn, String mode) {
        sent = tn + " " + mode;
    }
}
