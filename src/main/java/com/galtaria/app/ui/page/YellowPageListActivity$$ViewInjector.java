/*
 * Looks up the activity's list by the platform id android.R.id.list and stores it in mListView;
 * reset sets that field back to null.
 */
package com.galtaria.app.ui.page;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

public class YellowPageListActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, YellowPageListActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, android.R.id.list, "field 'mListView'");
    target.mListView = (ListView) view;
  }

  public static void reset(YellowPageListActivity target) {
    target.mListView = null;
  }
}
