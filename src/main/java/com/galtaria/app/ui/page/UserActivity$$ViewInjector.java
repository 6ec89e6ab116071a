/*
 * Finds the view with android.R.id.list in source and stores it in UserActivity's listView as a
 * TimeLineListView, and reset clears that field again. The string passed to findRequiredView names
 * the field in the failure message when the view is missing.
 */
package com.galtaria.app.ui.page;

import android.view.View;

import butterknife.ButterKnife;

public class UserActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.galtaria.app.ui.page.UserActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, android.R.id.list, "field 'listView'");
    target.listView = (com.galtaria.app.ui.view.TimeLineListView) view;
  }

  public static void reset(com.galtaria.app.ui.page.UserActivity target) {
    target.listView = null;
  }
}
