/*
 * Binds the owner-verification page's views: its two text fields are stored in the activity, and
 * the submit button's clicks call submit with that button. Each lookup is required, so the layout
 * must contain all three ids.
 */
package com.galtaria.app.ui.page;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.ButterKnife;

import com.galtaria.app.R;

public class VerifyOwnerActivity$$ViewInjector {
  /**
   * target is final so that the anonymous click listener can call submit on it later.
   */
  public static void inject(ButterKnife.Finder finder, final com.galtaria.app.ui.page.VerifyOwnerActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ownerNameEt, "field 'ownerNameEt'");
    target.ownerNameEt = (EditText)view;
    view = finder.findRequiredView(source, R.id.ownerCardIdEt, "field 'ownerCardIdEt'");
    target.ownerCardIdEt = (EditText)view;
    view = finder.findRequiredView(source, R.id.submitToAuthenticateBt, "method 'submit'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.submit(
            (Button) p0
          );
        }
      });
  }

  /**
   * Clears only the two text fields; the click listener stays on the button.
   */
  public static void reset(com.galtaria.app.ui.page.VerifyOwnerActivity target) {
    target.ownerNameEt = null;
    target.ownerCardIdEt = null;
  }
}
