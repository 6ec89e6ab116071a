/*
 * Second step of password reset: checks the code sent to mPhoneNumber. When the server accepts it,
 * ResetPasswordActivity opens with the same number. getAgain requests a new code and reports the
 * outcome through onCodeRequested, while verify submits the typed code through the observer built
 * in onCreate.
 */
package com.galtaria.app.ui.page;

import android.content.Intent;
import android.os.Bundle;

import butterknife.OnClick;

import com.galtaria.app.R;
import com.galtaria.common.data.api.YResponse;
import com.galtaria.common.data.rx.YObserver;
import com.galtaria.common.util.CommonUtil;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class ResetPasswordVerifyVerificationCodeActivity extends VerifyVerificationCodeActivity {
    /**
     * Built once in onCreate and shared by every verify call, so onCreate must run before the
     * next-step button is used.
     */
    YObserver<String> observer;

    @OnClick(R.id.getAgainBt)
    void getAgain() {
        getProgressDialog().setMessage(getString(R.string.submitting_phone_number));
        getProgressDialog().show();
        // The button stays disabled until a reply arrives. onCodeRequested then receives the
        // outcome, with false for a network failure.
        getAgainBt.setEnabled(false);

        api.getVerificationCode(mPhoneNumber, "password_reset", new Callback<YResponse>() {
            @Override
            public void success(YResponse yResponse, Response response) {
                CommonUtil.croutonYResponseFalse(ResetPasswordVerifyVerificationCodeActivity.this, yResponse);
                getProgressDialog().dismiss();
                onCodeRequested(yResponse.result);
            }

            @Override
            public void failure(RetrofitError error) {
                getProgressDialog().dismiss();
                // A network failure is reported as a failed request, the same as a false result
                // from the server.
                onCodeRequested(false);
                CommonUtil.croutonError(ResetPasswordVerifyVerificationCodeActivity.this, error);
            }
        });

    }

    @OnClick(R.id.nextStepBt)
    void verify() {
        showProgress(R.string.verifying);
        CommonUtil.subscribe(api.verify(mPhoneNumber, verificationCodeEt.getText().toString()), observer);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        observer = new YObserver<String>(this) {
            @Override
            public void onEnd() {
                // Keeps the parent's end handling before dismissing the dialog opened by
                // showProgress.
                super.onEnd();
                dismissProgress();
            }

            @Override
            public void onSuccess(String s) {
                Intent intent = new Intent(getApplicationContext(), ResetPasswordActivity.class);
                // Same key as ResetPasswordActivity.PHONE_NUMBER, which reads it back.
                intent.putExtra("phone_number", mPhoneNumber);
                startActivity(intent);
            }
        };
    }

}
