/*
 * Runs the parent verification screen's binding first, then sets click listeners: the resend
 * button calls getAgain and the next-step button calls verify. reset only delegates to the
 * parent's reset, since no fields are stored here.
 */
package com.galtaria.app.ui.page;

import android.view.View;

import butterknife.ButterKnife;

import com.galtaria.app.R;

public class RegisterVerifyVerificationCodeActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.galtaria.app.ui.page.RegisterVerifyVerificationCodeActivity target, Object source) {
    com.galtaria.app.ui.page.VerifyVerificationCodeActivity$$ViewInjector.inject(finder, target, source);
    View view;
    view = finder.findRequiredView(source, R.id.getAgainBt, "method 'getAgain'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.getAgain();
        }
      });
    // The next-step button's handler is verify, and the description string names that method if
    // the view is missing.
    view = finder.findRequiredView(source, R.id.nextStepBt, "method 'verify'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.verify();
        }
      });
  }

  public static void reset(com.galtaria.app.ui.page.RegisterVerifyVerificationCodeActivity target) {
    com.galtaria.app.ui.page.VerifyVerificationCodeActivity$$ViewInjector.reset(target);
  }
}
