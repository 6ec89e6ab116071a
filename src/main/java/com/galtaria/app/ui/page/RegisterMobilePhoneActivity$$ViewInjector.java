/*
 * Binds the phone-entry registration screen. It first runs the parent screen's view binding on the
 * same target, then sets a click listener on the verification-code button that calls the
 * activity's getVerificationCode.
 */
package com.galtaria.app.ui.page;

import android.view.View;

import butterknife.ButterKnife;

import com.galtaria.app.R;

public class RegisterMobilePhoneActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.galtaria.app.ui.page.RegisterMobilePhoneActivity target, Object source) {
    com.galtaria.app.ui.page.GetVerifyCodeActivity$$ViewInjector.inject(finder, target, source);
    View view;
    view = finder.findRequiredView(source, R.id.GetVerificationCodeBt, "method 'getVerificationCode'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.getVerificationCode();
        }
      });
  }

  /**
   * Only the parent's fields are cleared because this class stores no view fields of its own, and
   * the click listener is left on the view.
   */
  public static void reset(com.galtaria.app.ui.page.RegisterMobilePhoneActivity target) {
    com.galtaria.app.ui.page.GetVerifyCodeActivity$$ViewInjector.reset(target);
  }
}
