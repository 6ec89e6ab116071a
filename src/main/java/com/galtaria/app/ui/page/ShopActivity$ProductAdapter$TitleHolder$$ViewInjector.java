/*
 * Binds the title text view of a sticky-header row to a TitleHolder, failing if the row lacks the
 * titleTv id; reset clears that field again.
 */
package com.galtaria.app.ui.page;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.galtaria.app.R;

public class ShopActivity$ProductAdapter$TitleHolder$$ViewInjector {
  public static void reset(ShopActivity.ProductAdapter.TitleHolder target) {
    target.titleTv = null;
  }

  public static void inject(final ButterKnife.Finder finder, final ShopActivity.ProductAdapter.TitleHolder target, Object source) {
    View view = finder.findRequiredView(source, R.id.titleTv, "field 'titleTv'");
    target.titleTv = (TextView) view;
  }
}
