package com.galtaria.app.util;

import android.content.Context;
import android.util.TypedValue;

/**
 * A simple utility to convert display independent pixels to pixels.
 */

public class Density {
	public static int dp2px(Context context, float dp) {
		float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
		// The cast truncates: at density 1.5, 3dp gives 4.5px and returns 4.
		return (int) px;
	}
}
