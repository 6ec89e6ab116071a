/*
 * Handles the registration code step. The resend button requests a new code for the inherited
 * mPhoneNumber, and the next-step button submits the typed code through api.verify. The verify
 * result goes to an observer built in onCreate. That observer hides the progress when the request
 * ends and, on success, opens RegisterPasswordActivity with the phone number.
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

public class RegisterVerifyVerificationCodeActivity extends VerifyVerificationCodeActivity {


    /**
     * Built in onCreate, so verify depends on onCreate having run before any click.
     */
    YObserver<String> observer;

    @OnClick(R.id.getAgainBt) void getAgain() {
        getProgressDialog().setMessage(getString(R.string.submitting_phone_number));
        getProgressDialog().show();
        // The resend button stays disabled until onCodeRequested runs. Both callbacks call it,
        // passing the server's result on success and false on network failure, so the parent sees
        // every outcome.
        getAgainBt.setEnabled(false);
        api.getVerificationCode(mPhoneNumber, null,
                new Callback<YResponse>() {
                    @Override public void success(YResponse yResponse, Response response) {
                        CommonUtil.croutonYResponseFalse(RegisterVerifyVerificationCodeActivity.this,
                                yResponse);
                        getProgressDialog().dismiss();
                        onCodeRequested(yResponse.result);
                    }

                    @Override public void failure(RetrofitError error) {
                        getProgressDialog().dismiss();
                        onCodeRequested(false);
                        CommonUtil.croutonError(RegisterVerifyVerificationCodeActivity.this, error);
                    }
                });
    }

    @OnClick(R.id.nextStepBt) void verify() {
        showProgress(R.string.verifying);
        // The request and the observer are handed to CommonUtil.subscribe, and the progress shown
        // just before is dismissed in the observer's onEnd.
        CommonUtil.subscribe(api.verify(mPhoneNumber, verificationCodeEt.getText().toString()),
                observer);
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        observer = new YObserver<String>(this) {
            @Override public void onEnd() {
                // The parent's onEnd runs before the progress shown by verify is dismissed.
                super.onEnd();
                dismissProgress();
            }

            @Override public void onSuccess(String s) {
                Intent intent = new Intent(getApplicationContext(), RegisterPasswordActivity.class);
                intent.putExtra(RegisterPasswordActivity.PHONE_NUMBER, mPhoneNumber);
                startActivity(intent);
            }
        };
    }
}
