package com.galtaria.app.ui.page;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.galtaria.app.R;

public class ChatActivity$$ViewInjector<T extends ChatActivity> implements ButterKnife.Injector<T> {
  public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws when the id is absent. The layout must therefore hold contentEt,
    // list and sendBt.
    view = finder.findRequiredView(source, R.id.contentEt, "field 'contentEt'");
    target.contentEt = (EditText) view;
    view = finder.findRequiredView(source, android.R.id.list, "field 'listView'");
    target.listView = (ListView) view;
    view = finder.findRequiredView(source, R.id.sendBt, "method 'send'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(View p0) {
          // A click on sendBt is forwarded to send().
          target.send();
        }
      });
  }

  /**
   * Only the fields are cleared. The click listener stays set on the view.
   */
  public void reset(T target) {
    target.contentEt = null;
    target.listView = null;
  }
}
