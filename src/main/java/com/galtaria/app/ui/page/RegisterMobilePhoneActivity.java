/*
 * Requests a verification code for the number typed into the inherited phone field. On a positive
 * server result it opens the code-entry screen with that number under the "phone_number" extra. A
 * progress dialog covers the request and both callbacks dismiss it, while negative results and
 * errors go to CommonUtil's crouton helpers.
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

public class RegisterMobilePhoneActivity extends GetVerifyCodeActivity {


    @OnClick(R.id.GetVerificationCodeBt) void getVerificationCode() {
        api.getVerificationCode(phoneNumberEt.getText().toString(), null, new Callback<YResponse>() {
            @Override public void success(YResponse yResponse, Response response) {
                CommonUtil.croutonYResponseFalse(RegisterMobilePhoneActivity.this, yResponse);
                getProgressDialog().dismiss();

                if (yResponse.result) {
                    Timber.d("code:%s", yResponse.data);
                    Intent intent = new Intent(getApplicationContext(), RegisterVerifyVerificationCodeActivity.class);
                    // The number is read from the field again when the response arrives, so an
                    // edit made while waiting is what gets passed on.
                    intent.putExtra("phone_number", phoneNumberEt.getText().toString());
                    startActivity(intent);
                } else {
                    Timber.d("失败:%s", yResponse);
                    // On a negative result the button label goes back to its default text so the
                    // user can ask again.
                    getVerificationCodeBt.setText(R.string.get_verication_code);
                }


            }

            @Override public void failure(RetrofitError error) {
                getProgressDialog().dismiss();
                CommonUtil.croutonError(RegisterMobilePhoneActivity.this, error);
            }
        });
        // The dialog is shown after the call is queued, which works because Retrofit delivers the
        // callback later on the main thread.
        getProgressDialog().setMessage(getString(R.string.submitting_phone_number));
        getProgressDialog().show();

    }
}
