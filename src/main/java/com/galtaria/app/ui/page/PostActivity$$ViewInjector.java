/*
 * Binds replyListView to the view with android.R.id.list and sendView to R.id.sendView, casting
 * each to its custom view type; a missing view fails with a message naming the field, and reset
 * sets both back to null.
 */
package com.galtaria.app.ui.page;

import android.view.View;

import butterknife.ButterKnife;

import com.galtaria.app.R;
import com.galtaria.app.ui.view.ReplyListView;
import com.galtaria.app.ui.view.SendContentView;

public class PostActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.galtaria.app.ui.page.PostActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, android.R.id.list, "field 'replyListView'");
    target.replyListView = (ReplyListView) view;
    view = finder.findRequiredView(source, R.id.sendView, "field 'sendView'");
    target.sendView = (SendContentView) view;
  }

  public static void reset(com.galtaria.app.ui.page.PostActivity target) {
    target.replyListView = null;
    target.sendView = null;
  }
}
