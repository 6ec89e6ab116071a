package com.galtaria.common.ui.misc;

import android.graphics.Bitmap;

import com.galtaria.common.util.ImageUtils;
import com.squareup.picasso.Transformation;

/**
 * Crops a loaded image to a centered circle, as ImageUtils.getCircleBitmap does.
 */
public class CircleTransformation implements Transformation {
  @Override public Bitmap transform(Bitmap source) {
    Bitmap circle = ImageUtils.getCircleBitmap(source);
    if (circle != source) {
      source.recycle();
    }
    return circle;
  }

  @Override public String key() {
    return "circle";
  }
}
