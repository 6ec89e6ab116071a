/*
 * Looks up the address and mobile-phone text views inside one list row, stores them on a Holder,
 * and has reset clear both fields again.
 */
package com.galtaria.app.ui.page;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.galtaria.app.R;

public class DeliveryAddressActivity$Adapter$Holder$$ViewInjector {
  /**
   * source is the inflated row view; findRequiredView throws if either id is missing from the row
   * layout.
   */
  public static void inject(ButterKnife.Finder finder, final com.galtaria.app.ui.page.DeliveryAddressActivity.Adapter.Holder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.addressTv, "field 'addressTv'");
    target.addressTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.mobilePhoneTv, "field 'mobilePhoneTv'");
    target.mobilePhoneTv = (TextView) view;
  }

  public static void reset(com.galtaria.app.ui.page.DeliveryAddressActivity.Adapter.Holder target) {
    target.addressTv = null;
    target.mobilePhoneTv = null;
  }
}
