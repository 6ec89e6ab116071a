package com.galtaria.app.ui.page;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

public class YellowPageListActivity$$ViewInjector<T extends YellowPageListActivity> implements ButterKnife.Injector<T> {
  /**
   * Fails naming mListView when android.R.id.list is missing from the layout.
   */
  public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, android.R.id.list, "field 'mListView'");
    target.mListView = (ListView) view;
  }

  /**
   * Releases the list view reference.
   */
  public void reset(T target) {
    target.mListView = null;
  }
}
