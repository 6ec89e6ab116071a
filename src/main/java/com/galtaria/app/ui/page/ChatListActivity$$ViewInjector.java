package com.galtaria.app.ui.page;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

public class ChatListActivity$$ViewInjector<T extends ChatListActivity> implements ButterKnife.Injector<T> {
  public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // This throws if the layout lacks android.R.id.list.
    view = finder.findRequiredView(source, android.R.id.list, "field 'listView'");
    target.listView = (ListView) view;
  }

  public void reset(T target) {
    // Only the field is cleared. The view stays as it is.
    target.listView = null;
  }
}
