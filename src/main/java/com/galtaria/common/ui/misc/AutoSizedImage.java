/*
 * Fills its width and picks its height: the same as the width when square, otherwise the width
 * scaled by the drawable's proportions. bindTo loads the image's thumbnail URL through Picasso,
 * with a light grey placeholder unless showPlaceHolder(false) was called first.
 */
package com.galtaria.common.ui.misc;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.galtaria.common.data.model.Image;
import com.galtaria.common.util.ImageUtils;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

/**
 * An image's thumbnail, drawn square or in the image's own proportions.
 */
public class AutoSizedImage extends ImageView {
  private boolean square = true;
  private boolean placeHolder = true;

  public AutoSizedImage(Context context, AttributeSet attrs) {
    super(context, attrs);
    setScaleType(ScaleType.CENTER_CROP);
  }

  public void setSquare(boolean square) {
    this.square = square;
    // The height depends on square, so the view must be measured again.
    requestLayout();
  }

  public void showPlaceHolder(boolean show) {
    // Only bindTo reads this, so it takes effect from the next bind.
    placeHolder = show;
  }

  public void bindTo(Image image, Picasso picasso) {
    RequestCreator request = picasso.load(ImageUtils.getImageUrl(image.thumbnail));
    if (placeHolder) {
      request.placeholder(new ColorDrawable(Color.LTGRAY));
    }
    request.into(this);
  }

  @Override protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    int width = MeasureSpec.getSize(widthMeasureSpec);
    Drawable drawable = getDrawable();
    int height = width;
    // Without a drawable or a positive intrinsic width the view stays square, which also avoids
    // dividing by zero.
    if (!square && drawable != null && drawable.getIntrinsicWidth() > 0) {
      // E.g. width 300 with a 400×200 drawable gives 300 * 200 / 400 = 150.
      height = width * drawable.getIntrinsicHeight() / drawable.getIntrinsicWidth();
    }
    setMeasuredDimension(width, height);
  }
}
