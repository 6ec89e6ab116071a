/*
 * Butter Knife binder for ResetPasswordMobilePhoneActivity. It binds everything the
 * GetVerifyCodeActivity binder binds, then sends code-button clicks to this class's
 * getVerificationCode.
 */
package com.galtaria.app.ui.page;

import android.view.View;

import butterknife.ButterKnife;

import com.galtaria.app.R;

public class ResetPasswordMobilePhoneActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final ResetPasswordMobilePhoneActivity target, Object source) {
    // The parent binder runs first, so the inherited fields are set before this listener can fire.
    GetVerifyCodeActivity$$ViewInjector.inject(finder, target, source);
    View view = finder.findRequiredView(source, R.id.GetVerificationCodeBt, "method 'getVerificationCode'");
    view.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(
        View view) {
        target.getVerificationCode();
      }
    });
  }

  /**
   * This class binds no fields of its own, so reset only delegates.
   */
  public static void reset(ResetPasswordMobilePhoneActivity target) {
    GetVerifyCodeActivity$$ViewInjector.reset(target);
  }
}
