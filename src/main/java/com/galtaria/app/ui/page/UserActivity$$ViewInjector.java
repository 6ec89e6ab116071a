package com.galtaria.app.ui.page;

import android.view.View;

import butterknife.ButterKnife;

public class UserActivity$$ViewInjector<T extends com.galtaria.app.ui.page.UserActivity> implements ButterKnife.Injector<T> {
  public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Fails when the layout has no android.R.id.list view; the message names the field.
    view = finder.findRequiredView(source, android.R.id.list, "field 'listView'");
    target.listView = (com.galtaria.app.ui.view.TimeLineListView) view;
  }

  /**
   * Clears the bound list reference.
   */
  public void reset(T target) {
    target.listView = null;
  }
}
