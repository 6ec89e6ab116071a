// Stand-in for the UnionPay plugin: answers unpaid ("cancel") unless test code sets paid, through the
// activity's onActivityResult with a "pay_result" extra, as the plugin's own activity would.
package com.unionpay;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.Method;

public class UPPayAssistEx {
    /** Only test code sets this, to answer paid ("success"). */
    public static boolean paid;

    public static int startPay(Activity activity, String spId, String sysProvider, String orderInfo, String mode) {
        Intent data = new Intent().putExtra("pay_result", paid ? "success" : "cancel");
        new Handler(Looper.getMainLooper()).post(() -> {
            try {
                Method onActivityResult = Activity.class.getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
                onActivityResult.setAccessible(true);
                onActivityResult.invoke(activity, 10, Activity.RESULT_OK, data);
            } catch (ReflectiveOperationException e) {
                throw new RuntimeException(e);
            }
        });
        return 0;
    }

    /** Never reached: startPay finds the stand-in plugin present. */
    public static void installUPPayPlugin(Activity activity) {
    }
}
