/*
 * Binds the five views of a CommonListAdapter.ViewHolder by id from a source, and reset nulls them
 * again. inject looks up each id as a required view and casts it to ImageView or TextView. A row
 * layout that lacks any of these ids, or holds the wrong view type, therefore fails at injection
 * time.
 */
package com.galtaria.app.ui.misc;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.galtaria.app.R;

public class CommonListAdapter$ViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final CommonListAdapter.ViewHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.avatarIv, "field 'avatarIv'");
    target.avatarIv = (ImageView) view;
    view = finder.findRequiredView(source, R.id.titleTv, "field 'titleTv'");
    target.titleTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.contentTv, "field 'contentTv'");
    target.contentTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.timeTv, "field 'timeTv'");
    target.timeTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.badge, "field 'badge'");
    target.badge = (TextView) view;
  }

  /**
   * Drops all five view references so the holder no longer points at the row's views.
   */
  public static void reset(CommonListAdapter.ViewHolder target) {
    target.avatarIv = null;
    target.titleTv = null;
    target.contentTv = null;
    target.timeTv = null;
    target.badge = null;
  }
}
