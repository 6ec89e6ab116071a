/*
 * Binds SendContentView's two widget fields to the views with ids contentEt and sendBt, and clears
 * them again in reset.
 */
package com.galtaria.app.ui.view;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.ButterKnife;

import com.galtaria.app.R;

public class SendContentView$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.galtaria.app.ui.view.SendContentView target, Object source) {
    View view;
    // findRequiredView throws when the id is absent and names the field in its message, so a
    // layout lacking these ids fails right at binding.
    view = finder.findRequiredView(source, R.id.contentEt, "field 'contentEt'");
    target.contentEt = (EditText) view;
    view = finder.findRequiredView(source, R.id.sendBt, "field 'sendBt'");
    target.sendBt = (Button) view;
  }

  /**
   * Nulling both fields drops the view references the target would otherwise keep.
   */
  public static void reset(com.galtaria.app.ui.view.SendContentView target) {
    target.contentEt = null;
    target.sendBt = null;
  }
}
