package com.galtaria.app.ui.page;

import android.view.View;

import butterknife.ButterKnife;

import com.galtaria.app.R;

public class RepairsActivity$$ViewInjector<T extends com.galtaria.app.ui.page.RepairsActivity> implements ButterKnife.Injector<T> {
  public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Throws if the layout in use lacks phoneNumberTv.
    view = finder.findRequiredView(source, R.id.phoneNumberTv, "field 'phoneNumberTv'");
    target.phoneNumberTv = (android.widget.TextView) view;
  }

  /**
   * Clears the field so the activity no longer holds the old view.
   */
  public void reset(T target) {
    target.phoneNumberTv = null;
  }
}
