/*
 * Butter Knife binder for ResetPasswordVerifyVerificationCodeActivity. It runs the
 * VerifyVerificationCodeActivity binder, then wires the resend button to getAgain and the
 * next-step button to verify.
 */
package com.galtaria.app.ui.page;

import android.view.View;

import butterknife.ButterKnife;

import com.galtaria.app.R;

public class ResetPasswordVerifyVerificationCodeActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final ResetPasswordVerifyVerificationCodeActivity target, Object source) {
    // Parent bindings come first so the inherited fields and views are set before any listener
    // here can fire.
    VerifyVerificationCodeActivity$$ViewInjector.inject(finder, target, source);
    View view;
    view = finder.findRequiredView(source, R.id.getAgainBt, "method 'getAgain'");
    view.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(
        View view) {
        target.getAgain();
      }
    });
    view = finder.findRequiredView(source, R.id.nextStepBt, "method 'verify'");
    view.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(
        View view) {
        target.verify();
      }
    });
  }

  /**
   * Nothing beyond the parent's fields is bound here, so reset just delegates.
   */
  public static void reset(ResetPasswordVerifyVerificationCodeActivity target) {
    VerifyVerificationCodeActivity$$ViewInjector.reset(target);
  }
}
