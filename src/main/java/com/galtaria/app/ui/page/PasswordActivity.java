/*
 * Checks the new password and its confirmation on the device, then sends the phone, old password
 * and new password to the Api. A progress dialog covers the request and is closed in the
 * observer's onEnd. Only onSuccess updates and saves the Account and closes the page. The old
 * password is not checked here; the server decides.
 */
package com.galtaria.app.ui.page;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.galtaria.app.App;
import com.galtaria.app.R;
import com.galtaria.app.data.api.Api;
import com.galtaria.app.data.database.Dao;
import com.galtaria.app.data.model.Account;
import com.galtaria.common.data.rx.YObserver;
import com.galtaria.common.ui.page.BaseActivity;
import com.galtaria.common.util.CommonUtil;

import javax.inject.Inject;

/**
 * The signed-in user changes the password: the old one, the new one and its confirmation. On
 * success the stored account keeps the new password and the change is shown; a failure shows the
 * server's error.
 */
public class PasswordActivity extends BaseActivity {
    @Inject Api api;
    @Inject Account account;
    @Inject Dao dao;

    EditText oldPasswordEt;
    EditText newPasswordEt;
    EditText confirmPasswordEt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.page_password);
        // Shows the Up arrow, which onOptionsItemSelected handles by finishing.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        App.get(this).inject(this);
        oldPasswordEt = ButterKnife.findById(this, R.id.oldPasswordEt);
        newPasswordEt = ButterKnife.findById(this, R.id.newPasswordEt);
        confirmPasswordEt = ButterKnife.findById(this, R.id.confirmPasswordEt);
        ButterKnife.findById(this, R.id.changePasswordBt).setOnClickListener(v -> changePassword());
    }

    /**
     * The checks run in order: an empty new password marks the new field, a mismatch marks the
     * confirm field, and only when both pass is a request sent. For example, "abc" against "abd"
     * marks only the confirm field.
     */
    void changePassword() {
        // Final so the observer can store this exact value on success.
        final String newPassword = newPasswordEt.getText().toString();
        if (newPassword.isEmpty()) {
            newPasswordEt.setError(getString(R.string.password_required));
        } else if (!newPassword.equals(confirmPasswordEt.getText().toString())) {
            confirmPasswordEt.setError(getString(R.string.passwords_inconsistent));
        } else {
            showProgress(R.string.submitting);
            // The account's mobile phone identifies the user to the server.
            CommonUtil.subscribe(api.changePassword(account.mobilePhone, oldPasswordEt.getText().toString(), newPassword),
                    new YObserver<String>(this) {
                        @Override
                        public void onSuccess(String answer) {
                            // Updated only after the server accepts, so the stored password never
                            // runs ahead of the server's.
                            account.password = newPassword;
                            dao.saveAccount(account);
                            Toast.makeText(PasswordActivity.this, R.string.password_changed, Toast.LENGTH_LONG).show();
                            finish();
                        }

                        @Override
                        public void onEnd() {
                            // The progress shown before the request is dismissed here.
                            dismissProgress();
                        }
                    });
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up finishes the page instead of navigating to a parent.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
