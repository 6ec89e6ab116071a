/*
 * Binds the title, like-count and dislike-count TextViews of a YellowPageItemView by id through
 * the ButterKnife Finder, and reset sets them back to null.
 */
package com.galtaria.app.ui.view;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.galtaria.app.R;

public class YellowPageItemView$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final YellowPageItemView target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.titleTv, "field 'titleTv'");
    target.titleTv = (TextView) view;
    // The id is likeTv while the field is likeCountTv, and the quoted name in the error message
    // follows the field.
    view = finder.findRequiredView(source, R.id.likeTv, "field 'likeCountTv'");
    target.likeCountTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.dislikeTv, "field 'dislikeCountTv'");
    target.dislikeCountTv = (TextView) view;
  }

  public static void reset(final YellowPageItemView target) {
    target.titleTv = null;
    target.likeCountTv = null;
    target.dislikeCountTv = null;
  }
}
