/*
 * Binds DeliveryAddressActivity's listView to the platform list id, throwing through the finder if
 * that view is absent, and nulls the field on reset; inject needs the content view already set.
 */
package com.galtaria.app.ui.page;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

public class DeliveryAddressActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.galtaria.app.ui.page.DeliveryAddressActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, android.R.id.list, "field 'listView'");
    target.listView = (ListView) view;
  }

  public static void reset(com.galtaria.app.ui.page.DeliveryAddressActivity target) {
    target.listView = null;
  }
}
