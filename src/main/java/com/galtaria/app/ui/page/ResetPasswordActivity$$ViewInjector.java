/*
 * Butter Knife binder for ResetPasswordActivity. It copies the two password fields from the layout
 * into the activity and routes reset-button clicks to resetPasswordAndLogin.
 */
package com.galtaria.app.ui.page;

import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;

import com.galtaria.app.R;

public class ResetPasswordActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final ResetPasswordActivity target, Object source) {
    View view;
    // findRequiredView fails when the id is absent from the layout. The quoted text names the
    // member in that error.
    view = finder.findRequiredView(source, R.id.passwordEt, "field 'passwordEt'");
    target.passwordEt = (EditText) view;
    view = finder.findRequiredView(source, R.id.confirmPasswordEt, "field 'confirmPasswordEt'");
    target.confirmPasswordEt = (EditText) view;
    view = finder.findRequiredView(source, R.id.resetPasswordBt, "method 'resetPasswordAndLogin'");
    view.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(
        View view) {
        target.resetPasswordAndLogin();
      }
    });
  }

  /**
   * Only the two field references are cleared. The click listener lives on the button, not in a
   * field of the activity.
   */
  public static void reset(ResetPasswordActivity target) {
    target.passwordEt = null;
    target.confirmPasswordEt = null;
  }
}
