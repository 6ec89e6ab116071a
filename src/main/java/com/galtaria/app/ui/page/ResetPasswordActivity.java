/*
 * Final step of password reset: the user types a new password twice and Saripaar checks both
 * fields. On success, the phone number from the intent and the new password go to
 * api.changePassword while a progress dialog is shown. A confirmed change opens LoginActivity as a
 * fresh task.
 */
package com.galtaria.app.ui.page;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.galtaria.app.App;
import com.galtaria.app.R;
import com.galtaria.app.data.api.Api;
import com.galtaria.common.data.rx.YObserver;
import com.galtaria.common.ui.page.BaseActivity;
import com.galtaria.common.util.CommonUtil;
import com.mobsandgeeks.saripaar.Rule;
import com.mobsandgeeks.saripaar.Validator;
import com.mobsandgeeks.saripaar.annotation.ConfirmPassword;
import com.mobsandgeeks.saripaar.annotation.Password;

import javax.inject.Inject;

public class ResetPasswordActivity extends BaseActivity implements Validator.ValidationListener {
    /**
     * Intent extra key. The verification step puts the same "phone_number" literal, so the two
     * must stay equal.
     */
    public static final String PHONE_NUMBER = "phone_number";
    @Inject
    Api api;
    /**
     * The Password rule has order 1, so a bad password is reported before the confirmation
     * mismatch at order 2. ConfirmPassword compares against this field.
     */
    @InjectView(R.id.passwordEt)
    @Password(messageResId = R.string.password_required, order = 1)
    EditText passwordEt;
    @InjectView(R.id.confirmPasswordEt)
    @ConfirmPassword(messageResId = R.string.password_not_match, order = 2)
    EditText confirmPasswordEt;
    /**
     * Taken from the PHONE_NUMBER extra. It is null when the caller left the extra out and is then
     * passed on to changePassword as null.
     */
    String mobilePhone;
    Validator validator;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset_password);
        // Must follow setContentView, because the views are looked up in the layout it inflated.
        ButterKnife.inject(this);
        App.get(this).inject(this);
        // The validator reads the annotated fields only when validate runs, which happens after
        // injection has filled them.
        validator = new Validator(this);
        validator.setValidationListener(this);
        mobilePhone = getIntent().getStringExtra(PHONE_NUMBER);
    }

    @OnClick(R.id.resetPasswordBt)
    void resetPasswordAndLogin() {
        // Validation ends in one of the two listener methods below: onValidationSucceeded or
        // onValidationFailed.
        validator.validate();
    }

    @Override
    public void onValidationSucceeded() {
        getProgressDialog().setMessage(getString(R.string.submitting));
        getProgressDialog().show();
        CommonUtil.subscribe(api.changePassword(mobilePhone, null, passwordEt.getText().toString()), new
                YObserver<String>(this) {
                    @Override
                    public void onSuccess(String s) {
                        Toast.makeText(ResetPasswordActivity.this, R.string.password_resetted, Toast.LENGTH_LONG).show();
                        Intent intent = new Intent(ResetPasswordActivity.this, LoginActivity.class);
                        // Clearing the task leaves login as the only screen, so Back cannot return
                        // to the reset pages.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);

                    }

                    @Override
                    public void onEnd() {
                        dismissProgress();
                    }
                }
        );
    }


    @Override
    public void onValidationFailed(View failedView, Rule<?> failedRule) {
        String message = failedRule.getFailureMessage();
        // Only EditText views get focus and the inline error message. A failure on any other view
        // is ignored.
        if (failedView instanceof EditText) {
            failedView.requestFocus();
            ((EditText) failedView).setError(message);
        }
    }

}
