package com.galtaria.common.ui.misc;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView that shows a picked image over its background.
 */
public class ForegroundImageView extends ImageView {
  public ForegroundImageView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }
}
