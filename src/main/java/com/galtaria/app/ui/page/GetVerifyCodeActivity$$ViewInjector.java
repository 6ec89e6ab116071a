/*
 * Binds GetVerifyCodeActivity's phone-number field and verification-code button from the layout,
 * both required, and nulls them on reset. The field named phoneNumberEt is bound to the view id
 * mobilePhoneEt.
 */
package com.galtaria.app.ui.page;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.ButterKnife;

import com.galtaria.app.R;

public class GetVerifyCodeActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.galtaria.app.ui.page.GetVerifyCodeActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.mobilePhoneEt, "field 'phoneNumberEt'");
    target.phoneNumberEt = (EditText) view;
    view = finder.findRequiredView(source, R.id.GetVerificationCodeBt, "field 'getVerificationCodeBt'");
    target.getVerificationCodeBt = (Button) view;
  }

  public static void reset(com.galtaria.app.ui.page.GetVerifyCodeActivity target) {
    target.phoneNumberEt = null;
    target.getVerificationCodeBt = null;
  }
}
