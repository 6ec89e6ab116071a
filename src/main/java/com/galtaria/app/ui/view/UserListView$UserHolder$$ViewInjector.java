/*
 * Binds the four child views of a UserHolder by id from a source object through the ButterKnife
 * Finder, and reset clears them again.
 */
package com.galtaria.app.ui.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.galtaria.app.R;

public class UserListView$UserHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final UserListView.UserHolder target, Object source) {
    View view;
    // findRequiredView fails with the quoted field name in its message when the id is absent from
    // source, so each field is non-null once inject returns.
    view = finder.findRequiredView(source, R.id.avatarIv, "field 'avatarIv'");
    target.avatarIv = (ImageView) view;
    view = finder.findRequiredView(source, R.id.titleTv, "field 'titleTv'");
    target.titleTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.contentTv, "field 'contentTv'");
    target.contentTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.timeTv, "field 'timeTv'");
    target.timeTv = (TextView) view;
  }

  public static void reset(final UserListView.UserHolder target) {
    target.avatarIv = null;
    target.titleTv = null;
    target.contentTv = null;
    target.timeTv = null;
  }
}
