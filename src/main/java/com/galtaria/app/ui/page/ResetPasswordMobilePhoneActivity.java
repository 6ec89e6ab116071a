/*
 * First step of password reset: requests a verification code with purpose "password_reset" for the
 * number typed into the inherited phone field. A true result opens the code-check page with the
 * number as the "phone_number" extra. A false result restores the button label, and a network
 * failure shows the error.
 */
package com.galtaria.app.ui.page;

import android.content.Intent;

import butterknife.OnClick;

import com.galtaria.app.R;
import com.galtaria.common.data.api.YResponse;
import com.galtaria.common.util.CommonUtil;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import timber.log.Timber;

public class ResetPasswordMobilePhoneActivity extends GetVerifyCodeActivity {
    @OnClick(R.id.GetVerificationCodeBt)
    void getVerificationCode() {
        api.getVerificationCode(phoneNumberEt.getText().toString(), "password_reset", new Callback<YResponse>() {
            @Override
            public void success(YResponse yResponse, Response response) {
                // Called on every reply, before the result flag is checked.
                CommonUtil.croutonYResponseFalse(ResetPasswordMobilePhoneActivity.this, yResponse);
                getProgressDialog().dismiss();
                if (yResponse.result) {
                    Timber.d("code:%s",yResponse.data);
                    Intent intent = new Intent(getApplicationContext(), ResetPasswordVerifyVerificationCodeActivity.class);
                    // The field is read again when the reply arrives, so an edit made during the
                    // request changes the number passed on.
                    intent.putExtra("phone_number", phoneNumberEt.getText().toString());
                    startActivity(intent);
                }else {
                    Timber.d("失败:%s",yResponse);
                    getVerificationCodeBt.setText(R.string.get_verication_code);
                }
            }

            @Override
            public void failure(RetrofitError error) {
                getProgressDialog().dismiss();
                CommonUtil.croutonError(ResetPasswordMobilePhoneActivity.this, error);
            }
        });
        // The dialog is shown after the request is started. Both callbacks dismiss it.
        getProgressDialog().setMessage(getString(R.string.submitting_phone_number));
        getProgressDialog().show();
    }
}
