/*
 * Holds the WXPAY app and partner ids and starts a UnionPay payment for a transaction number,
 * calling installUPPayPlugin when startPay returns -1.
 */
package com.galtaria.app.util;

import android.app.Activity;
import android.text.TextUtils;

import com.unionpay.UPPayAssistEx;

public class PayUtil {
	public static final String WXPAY_APP_ID = "YOUR_WXPAY_APP_ID";

	public static final String WXPAY_PARTNER_ID = "YOUR_WXPAY_PARTNER_ID";

	public static void unionPay(Activity activity, String tn, String serverMode) {
		// A null or empty tn starts nothing.
		if (!TextUtils.isEmpty(tn)) {
			if (UPPayAssistEx.startPay(activity, null, null, tn, serverMode) == -1) {
				UPPayAssistEx.installUPPayPlugin(activity);
			}
		}
	}
}
