package com.galtaria.app.ui.page;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.galtaria.app.App;
import com.galtaria.app.R;
import com.galtaria.app.data.api.Api;
import com.galtaria.common.ui.page.BaseActivity;
import com.galtaria.common.util.TextValidator;

import javax.inject.Inject;

/**
 * Shows where the code was sent and enables the next step only for a four-digit code. A countdown
 * keeps "get again" disabled for TICKING_SECONDS.
 */
public class VerifyVerificationCodeActivity extends BaseActivity {

    public static final String PHONE_NUMBER = "phone_number";
    public static final int TICKING_SECONDS = 60;

    @InjectView(R.id.verificationCodeSentTv)
    TextView verificationCodeSentTv;

    @InjectView(R.id.verificationCodeEt)
    EditText verificationCodeEt;

    @InjectView(R.id.getAgainBt)
    Button getAgainBt;

    @InjectView(R.id.nextStepBt)
    Button nextStepBt;

    Ticker mTicker;
    String mPhoneNumber;

    @Inject
    Api api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verify_verification_code);
        // Views must be bound before addWatcher() and initTicker(), which both touch them.
        ButterKnife.inject(this);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        App.get(this).inject(this);
        addWatcher();

        initTicker();

        // Without the extra this is null, and the concatenation below then shows the text "null".
        mPhoneNumber = getIntent().getStringExtra(PHONE_NUMBER);
        verificationCodeSentTv.setText("验证码已发送至" + mPhoneNumber);
    }

    private void initTicker() {
        // 60 * 1000 + 100 = 60100 ms. The first tick then gives 60100 / 1000 = 60, so the label
        // starts at 60 rather than 59.
        mTicker = new Ticker(TICKING_SECONDS * 1000 + 100, 1000);
        mTicker.start();
    }

    /**
     * Ends a request for another code: a sent code starts the countdown again, and after a refused
     * or failed request the code may be asked for again at once.
     */
    void onCodeRequested(boolean sent) {
        if (sent) {
            initTicker();
        } else {
            getAgainBt.setEnabled(true);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The countdown stops with the page, so it touches no views of a finished page.
        mTicker.cancel();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        final int itemId = item.getItemId();
        if (itemId == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void addWatcher() {
        verificationCodeEt.addTextChangedListener(new TextWatcher() {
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

        // Runs once now so the button state matches the current text. Empty text leaves it
        // disabled.
        check(verificationCodeEt.getText());
    }

    void check(CharSequence s) {
        // Exactly four digits, nothing else. For example, "123" and "12345" both disable the
        // button.
        if (TextValidator.validate("^[\\d]{4}$", s)) {
            nextStepBt.setEnabled(true);
        } else {
            nextStepBt.setEnabled(false);
        }
    }

    private class Ticker extends CountDownTimer {


        /**
         * @param millisInFuture    The number of millis in the future from the call
         *                          to {@link #start()} until the countdown is done and {@link #onFinish()}
         *                          is called.
         * @param countDownInterval The interval along the way to receive
         *                          {@link #onTick(long)} callbacks.
         */
        public Ticker(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division truncates, so the label shows whole seconds remaining.
            getAgainBt.setText(getString(R.string.get_again_seconds, millisUntilFinished / 1000));
            getAgainBt.setEnabled(false);
        }

        @Override
        public void onFinish() {
            getAgainBt.setEnabled(true);
            // Also dismisses the progress dialog from BaseActivity when the countdown ends.
            getProgressDialog().dismiss();
            getAgainBt.setText(R.string.get_again);
        }
    }
}
