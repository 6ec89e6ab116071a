/*
 * Screen where the user enters a mobile number; the get-code button is enabled only while the text
 * matches the number pattern. onCreate binds the views, turns on the up arrow, injects the Api and
 * then installs a watcher that rechecks after every edit. The up arrow just finishes the activity.
 */
package com.galtaria.app.ui.page;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.widget.Button;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.galtaria.app.App;
import com.galtaria.app.R;
import com.galtaria.app.data.api.Api;
import com.galtaria.common.ui.page.BaseActivity;
import com.galtaria.common.util.TextValidator;

import javax.inject.Inject;

public class GetVerifyCodeActivity extends BaseActivity {

    @Inject
    Api api;

    @InjectView(R.id.mobilePhoneEt)
    EditText phoneNumberEt;

    @InjectView(R.id.GetVerificationCodeBt)
    Button getVerificationCodeBt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_get_verify_code);
        ButterKnife.inject(this);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        App.get(this).inject(this);
        // addWatcher needs phoneNumberEt and the button already bound, so it runs after
        // ButterKnife.inject.
        addWatcher();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void check(CharSequence s) {
        // The pattern needs a 1 followed by exactly ten digits: "12345678901" enables the button,
        // while "1234567890" (ten digits) or "22345678901" disables it.
        if (TextValidator.validate("^1\\d{10}$", s))
            getVerificationCodeBt.setEnabled(true);
        else
            getVerificationCodeBt.setEnabled(false);
    }

    private void addWatcher() {
        phoneNumberEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                check(s);
            }
        });
        // Runs the check once on the current text, so the button starts in the right state before
        // any edit.
        check(phoneNumberEt.getText());
    }

}
