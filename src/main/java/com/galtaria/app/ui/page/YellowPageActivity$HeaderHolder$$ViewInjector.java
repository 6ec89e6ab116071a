/*
 * Looks up the five header views of a YellowPageActivity.HeaderHolder in the header view, and
 * wires the like and dislike labels to switchLike and switchDislike. reset clears the fields. Each
 * lookup uses findRequiredView, which takes the quoted field description for its error when an id
 * is absent from the layout.
 */
package com.galtaria.app.ui.page;

import android.view.View;
import android.widget.Space;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.galtaria.app.R;

public class YellowPageActivity$HeaderHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final YellowPageActivity.HeaderHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.titleTv, "field 'titleTv'");
    target.titleTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.addressTv, "field 'addressTv'");
    target.addressTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.likeTv, "field 'likeTv' and method 'switchLike'");
    target.likeTv = (TextView) view;
    // The listener captures target, so a click calls into the holder that was injected.
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.switchLike();
        }
      });
    view = finder.findRequiredView(source, R.id.dislikeTv, "field 'dislikeTv' and method 'switchDislike'");
    target.dislikeTv = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.switchDislike();
        }
      });
    view = finder.findRequiredView(source, R.id.headerPlaceHolder, "field 'headerPlaceHolder'");
    // The Space is only located here. YellowPageActivity reads its position to place the call
    // button.
    target.headerPlaceHolder = (Space) view;
  }

  /**
   * Only the fields are cleared. The listeners stay on the like and dislike views.
   */
  public static void reset(YellowPageActivity.HeaderHolder target) {
    target.titleTv = null;
    target.addressTv = null;
    target.likeTv = null;
    target.dislikeTv = null;
    target.headerPlaceHolder = null;
  }
}
