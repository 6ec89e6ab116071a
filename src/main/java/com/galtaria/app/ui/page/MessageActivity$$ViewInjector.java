/*
 * Binds the list view of a MessageActivity and routes its item clicks to onMessageClick, while
 * reset clears the stored view reference.
 */
package com.galtaria.app.ui.page;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.ButterKnife;

public class MessageActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.galtaria.app.ui.page.MessageActivity target, Object source) {
    View view;
    // findRequiredView fails when the layout has no view with android.R.id.list, and the
    // description string is quoted in that error.
    view = finder.findRequiredView(source, android.R.id.list, "field 'listView' and method 'onMessageClick'");
    target.listView = (ListView) view;
    ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override public void onItemClick(
        AdapterView<?> p0,
        View p1,
        int p2,
        long p3
      ) {
        // Only the row position is passed on, and the clicked view and row id are dropped.
        target.onMessageClick(
          p2);
      }
    });
  }

  public static void reset(com.galtaria.app.ui.page.MessageActivity target) {
    target.listView = null;
  }
}
