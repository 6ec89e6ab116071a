/*
 * Binds the password-registration screen. Each required view is looked up by id, cast and stored
 * in the matching activity field. The three gender buttons and the submit button also get click
 * listeners that call the corresponding activity methods. reset nulls the same seven fields.
 */
package com.galtaria.app.ui.page;

import android.view.View;

import butterknife.ButterKnife;

import com.galtaria.app.R;

public class RegisterPasswordActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.galtaria.app.ui.page.RegisterPasswordActivity target, Object source) {
    View view;
    // findRequiredView throws if the id is missing from the inflated layout. The description
    // string names the field, and the method where there is one, for that error.
    view = finder.findRequiredView(source, R.id.nicknameEt, "field 'nicknameEt'");
    target.nicknameEt = (android.widget.EditText) view;
    // One view object is both stored as the field and used as the click source, so the cast and
    // the listener apply to the same button.
    view = finder.findRequiredView(source, R.id.maleBt, "field 'maleBt' and method 'maleChecked'");
    target.maleBt = (android.widget.Button) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.maleChecked();
        }
      });
    view = finder.findRequiredView(source, R.id.femaleBt, "field 'femaleBt' and method 'femaleChecked'");
    target.femaleBt = (android.widget.Button) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.femaleChecked();
        }
      });
    view = finder.findRequiredView(source, R.id.secretBt, "field 'secretBt' and method 'secretChecked'");
    target.secretBt = (android.widget.Button) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.secretChecked();
        }
      });
    view = finder.findRequiredView(source, R.id.passwordEt, "field 'passwordEt'");
    target.passwordEt = (android.widget.EditText) view;
    view = finder.findRequiredView(source, R.id.confirmPasswordEt, "field 'confirmPasswordEt'");
    target.confirmPasswordEt = (android.widget.EditText) view;
    view = finder.findRequiredView(source, R.id.registerAndLoginBt, "field 'registerAndLoginBt' and method 'registerAndLogin'");
    target.registerAndLoginBt = (android.widget.Button) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.registerAndLogin();
        }
      });
  }

  /**
   * Only the fields are nulled. Listeners stay attached to the views and still refer to the
   * target.
   */
  public static void reset(com.galtaria.app.ui.page.RegisterPasswordActivity target) {
    target.nicknameEt = null;
    target.maleBt = null;
    target.femaleBt = null;
    target.secretBt = null;
    target.passwordEt = null;
    target.confirmPasswordEt = null;
    target.registerAndLoginBt = null;
  }
}
