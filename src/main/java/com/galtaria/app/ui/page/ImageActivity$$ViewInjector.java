/*
 * Binds ImageActivity's viewPager field from the layout, throwing through the finder if the view
 * is missing, and clears it on reset; inject needs the content view set first.
 */
package com.galtaria.app.ui.page;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.ButterKnife;

import com.galtaria.app.R;

public class ImageActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.galtaria.app.ui.page.ImageActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.viewPager, "field 'viewPager'");
    target.viewPager = (ViewPager) view;
  }

  public static void reset(com.galtaria.app.ui.page.ImageActivity target) {
    target.viewPager = null;
  }
}
