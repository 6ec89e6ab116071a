/*
 * Gives each page one progress dialog, made on first use, and a way to hide the soft keyboard.
 */
package com.galtaria.common.ui.page;

import android.app.ProgressDialog;
import android.content.Context;
import android.support.v7.app.ActionBarActivity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * The base of the app's pages: an action bar and one progress dialog.
 */
public class BaseActivity extends ActionBarActivity {
  private ProgressDialog progressDialog;

  public ProgressDialog getProgressDialog() {
    if (progressDialog == null) {
      // Made once and reused, so showProgress only changes its message.
      progressDialog = new ProgressDialog(this);
      // Not cancelable, so only dismissProgress closes it.
      progressDialog.setCancelable(false);
    }
    return progressDialog;
  }

  public void showProgress(int messageRes) {
    getProgressDialog().setMessage(getString(messageRes));
    getProgressDialog().show();
  }

  public void dismissProgress() {
    // Before any showProgress there is no dialog to dismiss.
    if (progressDialog != null) {
      progressDialog.dismiss();
    }
  }

  public void hideSoftKeyboard() {
    View focus = getCurrentFocus();
    // The keyboard is hidden through the focused view's window token, so nothing happens when no
    // view has focus.
    if (focus != null) {
      InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
      imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
    }
  }
}
