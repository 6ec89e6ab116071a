/*
 * Binds the login screen's views to a LoginActivity by resource id: the two text fields are stored
 * on the activity, and the login button and forgotten-password text get click listeners that call
 * its login and findPassword methods.
 */
package com.galtaria.app.ui.page;

import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;

import com.galtaria.app.R;

public class LoginActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final LoginActivity target, Object source) {
    View view;
    // The quoted text only names the target in the error raised when the id is missing from the
    // layout.
    view = finder.findRequiredView(source, R.id.mobilePhoneEt, "field 'mobilePhoneEt'");
    target.mobilePhoneEt = (EditText) view;
    view = finder.findRequiredView(source, R.id.passwordEt, "field 'passwordEt'");
    target.passwordEt = (EditText) view;
    view = finder.findRequiredView(source, R.id.login_bt, "method 'login'");
    view.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View clicked) {
        target.login();
      }
    });
    view = finder.findRequiredView(source, R.id.forgottenPasswordTv, "method 'findPassword'");
    view.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View clicked) {
        target.findPassword();
      }
    });
  }

  /**
   * Only the stored fields are cleared; the click listeners stay on their views.
   */
  public static void reset(LoginActivity target) {
    target.mobilePhoneEt = null;
    target.passwordEt = null;
  }
}
