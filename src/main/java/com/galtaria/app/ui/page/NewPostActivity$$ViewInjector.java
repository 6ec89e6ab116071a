/*
 * Binds the three views of NewPostActivity's layout to its fields: findRequiredView looks up each
 * id in source, and the result is cast to EditText or GridView. reset clears the same three
 * fields.
 */
package com.galtaria.app.ui.page;

import android.view.View;
import android.widget.EditText;
import android.widget.GridView;

import butterknife.ButterKnife;

import com.galtaria.app.R;

public class NewPostActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.galtaria.app.ui.page.NewPostActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.titleEt, "field 'mTitleEt'");
    target.mTitleEt = (EditText) view;
    view = finder.findRequiredView(source, R.id.contentEt, "field 'mContentEt'");
    target.mContentEt = (EditText) view;
    view = finder.findRequiredView(source, R.id.imagesGv, "field 'mImagesGv'");
    target.mImagesGv = (GridView) view;
  }

  /**
   * Only the field references are cleared; the views themselves are left as they are.
   */
  public static void reset(com.galtaria.app.ui.page.NewPostActivity target) {
    target.mTitleEt = null;
    target.mContentEt = null;
    target.mImagesGv = null;
  }
}
