/*
 * Looks up the required phone-number text view by id and stores it in RepairsActivity, and reset
 * nulls that field again.
 */
package com.galtaria.app.ui.page;

import android.view.View;

import butterknife.ButterKnife;

import com.galtaria.app.R;

public class RepairsActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.galtaria.app.ui.page.RepairsActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.phoneNumberTv, "field 'phoneNumberTv'");
    target.phoneNumberTv = (android.widget.TextView) view;
  }

  public static void reset(com.galtaria.app.ui.page.RepairsActivity target) {
    target.phoneNumberTv = null;
  }
}
