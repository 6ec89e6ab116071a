/*
 * Finds authImageIv and submitToAuthenticateBt in source, stores them in the activity's two
 * fields, and routes their clicks to onImageClicked and submit. reset nulls both fields. Both
 * lookups are required, so a layout lacking either id fails inside inject with the quoted field
 * name.
 */
package com.galtaria.app.ui.page;

import android.view.View;

import butterknife.ButterKnife;

import com.galtaria.app.R;

public class VerifyNotOwnerActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.galtaria.app.ui.page.VerifyNotOwnerActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.authImageIv, "field 'mAuthImageIv' and method 'onImageClicked'");
    target.mAuthImageIv = (com.galtaria.common.ui.misc.ForegroundImageView) view;
    // Tapping the image opens the picker through onImageClicked, which is the only way a photo is
    // chosen on this page.
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(android.view.View view) {
          target.onImageClicked();
        }
      });
    view = finder.findRequiredView(source, R.id.submitToAuthenticateBt, "field 'submitToAuthenticateBt' and method 'submit'");
    target.submitToAuthenticateBt = (android.widget.Button) view;
    // The listener keeps calling submit even while the button is disabled; the disabling happens
    // inside submit itself.
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(android.view.View view) {
          target.submit();
        }
      });
  }

  public static void reset(com.galtaria.app.ui.page.VerifyNotOwnerActivity target) {
    target.mAuthImageIv = null;
    target.submitToAuthenticateBt = null;
  }
}
