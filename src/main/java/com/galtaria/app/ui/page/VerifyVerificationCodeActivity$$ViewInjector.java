/*
 * Binds the verification-code page's label, code input and two buttons to the activity's fields by
 * id, casting each found view to its widget type. reset sets all four references back to null. No
 * click listeners are attached here, so both buttons are bound only as fields.
 */
package com.galtaria.app.ui.page;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.galtaria.app.R;

public class VerifyVerificationCodeActivity$$ViewInjector {
  /**
   * Each lookup is required, so the layout must contain all four ids.
   */
  public static void inject(ButterKnife.Finder finder, VerifyVerificationCodeActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.verificationCodeSentTv, "field 'verificationCodeSentTv'");
    target.verificationCodeSentTv = (TextView)view;
    view = finder.findRequiredView(source, R.id.verificationCodeEt, "field 'verificationCodeEt'");
    target.verificationCodeEt = (EditText)view;
    view = finder.findRequiredView(source, R.id.getAgainBt, "field 'getAgainBt'");
    target.getAgainBt = (Button)view;
    view = finder.findRequiredView(source, R.id.nextStepBt, "field 'nextStepBt'");
    target.nextStepBt = (Button)view;
  }

  public static void reset(VerifyVerificationCodeActivity target) {
    target.verificationCodeSentTv = null;
    target.verificationCodeEt = null;
    target.getAgainBt = null;
    target.nextStepBt = null;
  }
}
