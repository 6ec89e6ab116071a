/*
 * Looks up YellowPageActivity's three views in the source through the Finder, and routes clicks on
 * the call button to call(). reset clears the same fields.
 */
package com.galtaria.app.ui.page;

import android.view.View;
import android.widget.Button;

import butterknife.ButterKnife;

import com.galtaria.app.R;
import com.galtaria.app.ui.view.CommentListView;
import com.galtaria.app.ui.view.SendContentView;

public class YellowPageActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final YellowPageActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.callBt, "field 'callBt' and method 'call'");
    target.callBt = (Button) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.call();
        }
      });
    // The list is found by the platform id android.R.id.list rather than an app id, so the layout
    // must use that id.
    view = finder.findRequiredView(source, android.R.id.list, "field 'listView'");
    target.listView = (CommentListView) view;
    view = finder.findRequiredView(source, R.id.sendView, "field 'sendView'");
    target.sendView = (SendContentView) view;
  }

  /**
   * Only the fields are nulled. The click listener set in inject stays on the button view.
   */
  public static void reset(YellowPageActivity target) {
    target.callBt = null;
    target.listView = null;
    target.sendView = null;
  }
}
