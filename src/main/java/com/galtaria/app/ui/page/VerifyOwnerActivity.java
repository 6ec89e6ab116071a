/*
 * Sends an owner's name and card id, with the account's community id, to api.authenticate and acts
 * on the answer. onCreate sets the layout, binds the views and then injects api and account. A tap
 * on the submit button then makes the request. A true result marks the injected account as
 * confirmed, shows a toast and closes the page. A false result shows a dialog and keeps the page
 * open, and a request error is passed to CommonUtil.croutonError.
 */
package com.galtaria.app.ui.page;

import android.app.AlertDialog;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.galtaria.app.App;
import com.galtaria.app.R;
import com.galtaria.app.data.api.Api;
import com.galtaria.app.data.model.Account;
import com.galtaria.common.data.api.YResponse;
import com.galtaria.common.ui.page.BaseActivity;
import com.galtaria.common.util.CommonUtil;

import javax.inject.Inject;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class VerifyOwnerActivity extends BaseActivity {

    @InjectView(R.id.ownerNameEt)
    EditText ownerNameEt;

    @InjectView(R.id.ownerCardIdEt)
    EditText ownerCardIdEt;

    @Inject
    Api api;

    @Inject
    Account account;

    @OnClick(R.id.submitToAuthenticateBt)
    void submit(Button submitToAuthenticateBt) {
        // Both inputs are read as strings at the moment of the tap, so empty fields are sent as
        // empty strings.
        api.authenticate(account.communityId, ownerNameEt.getText().toString(), ownerCardIdEt.getText().toString(), new retrofit.Callback<YResponse>() {
            @Override
            public void success(YResponse yResponse, Response response) {
                if (yResponse.result) {
                    // The flag is set on the injected Account object itself before the page
                    // closes.
                    account.communityConfirmed = true;

                    // 验证通过
                    Toast.makeText(VerifyOwnerActivity.this, R.string.auth_success, Toast.LENGTH_SHORT).show();
                    finish();
                } else {
                    // 验证失败
                    new AlertDialog.Builder(VerifyOwnerActivity.this)
                            .setTitle(R.string.not_found_your_info)
                            .setMessage(R.string.please_check_input_or_contact_pm)
                            .setPositiveButton(R.string.confirm, null)
                            .show();
                }
            }

            @Override
            public void failure(RetrofitError error) {
                CommonUtil.croutonError(VerifyOwnerActivity.this, error);
            }
        });
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.page_authenticate);
        // Must follow setContentView, since the views are looked up in the layout just set.
        ButterKnife.inject(this);
        App.get(this).inject(this);
    }
}
