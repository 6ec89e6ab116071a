/*
 * Binds OrderActivity's layout: three TextView fields are looked up and cast, and click listeners
 * are attached that call managePaymentMethod, manageAddress and confirm on the target. Each lookup
 * uses findRequiredView with a description naming the field or method it serves.
 */
package com.galtaria.app.ui.page;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.galtaria.app.R;

public class OrderActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.galtaria.app.ui.page.OrderActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.addressTv, "field 'addressTv'");
    target.addressTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.mobilePhoneTv, "field 'mobilePhoneTv'");
    target.mobilePhoneTv = (TextView) view;
    // paymentTypeTv serves both as the paymentMethodTv field and as the click target for
    // managePaymentMethod.
    view = finder.findRequiredView(source, R.id.paymentTypeTv, "field 'paymentMethodTv' and method 'managePaymentMethod'");
    target.paymentMethodTv = (TextView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        public void onClick(
          android.view.View p0
        ) {
          target.managePaymentMethod();
        }
      });
    // addressRl and confirmBt are looked up only for their click listeners, so no field holds
    // them.
    view = finder.findRequiredView(source, R.id.addressRl, "method 'manageAddress'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        public void onClick(
          android.view.View p0
        ) {
          target.manageAddress();
        }
      });
    view = finder.findRequiredView(source, R.id.confirmBt, "method 'confirm'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        public void onClick(
          android.view.View p0
        ) {
          target.confirm();
        }
      });
  }

  /**
   * Only the three field references are cleared; the listeners set in inject stay on their views.
   */
  public static void reset(com.galtaria.app.ui.page.OrderActivity target) {
    target.addressTv = null;
    target.mobilePhoneTv = null;
    target.paymentMethodTv = null;
  }
}
