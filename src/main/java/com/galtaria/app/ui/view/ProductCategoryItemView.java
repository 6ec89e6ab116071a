/*
 * A category text item whose setOn call paints a white background when on and a transparent one
 * when off.
 */
package com.galtaria.app.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class ProductCategoryItemView extends TextView {

    public ProductCategoryItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOn(boolean on) {
        setBackgroundColor(getResources().getColor(on ? android.R.color.white : android.R.color.transparent));
    }
}
