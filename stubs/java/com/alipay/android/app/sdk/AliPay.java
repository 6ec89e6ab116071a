// Stand-in for the Alipay SDK: answers unpaid (resultStatus={6001}, user cancelled) unless test code sets paid.
package com.alipay.android.app.sdk;

import android.app.Activity;
import android.os.Handler;

public class AliPay {
    /** Only test code sets this, to answer paid (resultStatus={9000}). */
    public static boolean paid;

    public AliPay(Activity activity, Handler handler) {
    }

    public String pay(String orderInfo) {
        return "resultStatus={" + (paid ? 9000 : 6001) + "};memo={};result={}";
    }
}
