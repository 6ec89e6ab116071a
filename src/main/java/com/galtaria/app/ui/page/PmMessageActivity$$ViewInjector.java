/*
 * Binds the listView field to the view with android.R.id.list, failing with a message that names
 * the field if the layout lacks it, and reset sets the field back to null.
 */
package com.galtaria.app.ui.page;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

public class PmMessageActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.galtaria.app.ui.page.PmMessageActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, android.R.id.list, "field 'listView'");
    target.listView = (ListView) view;
  }

  public static void reset(com.galtaria.app.ui.page.PmMessageActivity target) {
    target.listView = null;
  }
}
