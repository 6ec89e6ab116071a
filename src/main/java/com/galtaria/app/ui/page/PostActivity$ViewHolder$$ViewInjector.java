/*
 * Fills each of the eight ViewHolder fields from the post header layout by id and casts it to the
 * declared type, so a view of another class under that id causes a ClassCastException. A missing
 * id makes findRequiredView fail with a message naming the field. reset sets all eight fields back
 * to null.
 */
package com.galtaria.app.ui.page;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.galtaria.app.R;
import com.galtaria.app.ui.view.LikeButton;
import com.galtaria.common.ui.misc.AutoSizedGridView;

public class PostActivity$ViewHolder$$ViewInjector {
  /**
   * source is the header view passed in by the ViewHolder constructor, and the finder searches for
   * each id within it.
   */
  public static void inject(ButterKnife.Finder finder, final com.galtaria.app.ui.page.PostActivity.ViewHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.avatarIv, "field 'avatarIv'");
    target.avatarIv = (ImageView) view;
    view = finder.findRequiredView(source, R.id.titleTv, "field 'titleTv'");
    target.titleTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.subtitleTv, "field 'subtitleTv'");
    target.subtitleTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.contentTv, "field 'contentTv'");
    target.contentTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.imagesGv, "field 'imagesGv'");
    target.imagesGv = (AutoSizedGridView) view;
    view = finder.findRequiredView(source, R.id.likeBt, "field 'likeBt'");
    target.likeBt = (LikeButton) view;
    view = finder.findRequiredView(source, R.id.replyIv, "field 'replyIv'");
    target.replyIv = (ImageView) view;
    view = finder.findRequiredView(source, R.id.replyCountTv, "field 'replyCountTv'");
    target.replyCountTv = (TextView) view;
  }

  public static void reset(com.galtaria.app.ui.page.PostActivity.ViewHolder target) {
    target.avatarIv = null;
    target.titleTv = null;
    target.subtitleTv = null;
    target.contentTv = null;
    target.imagesGv = null;
    target.likeBt = null;
    target.replyIv = null;
    target.replyCountTv = null;
  }
}
