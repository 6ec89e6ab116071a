/*
 * Collects nickname, gender and password for a phone number passed in by the previous screen, and
 * registers the account through the API. On success it stores the user id and account locally,
 * initialises the chat service and starts LocatingActivity in a fresh task. onCreate binds views,
 * injects dependencies, reads the number, attaches text watchers and binds ChatService, whose
 * connection fills chatService. The submit button is enabled only while all three text fields are
 * filled and a gender is chosen, and it is disabled while a request runs.
 */
package com.galtaria.app.ui.page;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.widget.Button;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.galtaria.app.App;
import com.galtaria.app.R;
import com.galtaria.app.chat.ChatService;
import com.galtaria.app.data.api.Api;
import com.galtaria.app.data.database.Dao;
import com.galtaria.app.data.model.Account;
import com.galtaria.common.data.api.YResponse;
import com.galtaria.common.data.model.User;
import com.galtaria.common.data.prefs.IntPreference;
import com.galtaria.common.data.prefs.annotation.UserId;
import com.galtaria.common.ui.page.BaseActivity;
import com.galtaria.common.util.CommonUtil;
import com.galtaria.common.util.TextValidator;

import javax.inject.Inject;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class RegisterPasswordActivity extends BaseActivity {
    public static final String PHONE_NUMBER = "phone_number";
    @InjectView(R.id.nicknameEt) EditText nicknameEt;
    @InjectView(R.id.maleBt) Button maleBt;
    @InjectView(R.id.femaleBt) Button femaleBt;
    @InjectView(R.id.secretBt) Button secretBt;
    @InjectView(R.id.passwordEt) EditText passwordEt;
    @InjectView(R.id.confirmPasswordEt) EditText confirmPasswordEt;
    @InjectView(R.id.registerAndLoginBt) Button registerAndLoginBt;
    @Inject Api mApi;
    @UserId @Inject IntPreference userId;
    @Inject Dao dao;

    /**
     * -1 means no gender chosen yet. checkAbility treats it as incomplete, so submit stays
     * disabled until a gender button is tapped.
     */
    int gender = -1;
    String mobilePhone;
    /**
     * Set only by serviceConnection and reset to null on disconnect. The success path calls it
     * directly, so it relies on the binding having connected before a successful response arrives.
     */
    ChatService chatService;
    /**
     * Captured when submit is pressed so the saved Account gets the same password that was sent.
     */
    String password;

    /**
     * Each gender button disables itself and enables the other two, so the disabled button shows
     * the current choice. The submit button's state is then checked again.
     */
    @OnClick(R.id.maleBt) void maleChecked() {
        maleBt.setEnabled(false);
        femaleBt.setEnabled(true);
        secretBt.setEnabled(true);
        gender = User.GENDER_MALE;
        checkAbility();
    }

    @OnClick(R.id.femaleBt) void femaleChecked() {
        maleBt.setEnabled(true);
        femaleBt.setEnabled(false);
        secretBt.setEnabled(true);
        gender = User.GENDER_FEMALE;
        checkAbility();
    }

    @OnClick(R.id.secretBt) void secretChecked() {
        maleBt.setEnabled(true);
        femaleBt.setEnabled(true);
        secretBt.setEnabled(false);
        gender = User.GENDER_SECRET;
        checkAbility();
    }


    /**
     * The request is sent only when TextValidator.validate accepts the password against the
     * confirm field; R.string.passwords_inconsistent is the error resource passed to it.
     */
    @OnClick(R.id.registerAndLoginBt) void registerAndLogin() {
        if (TextValidator.validate(passwordEt.getText().toString(), confirmPasswordEt,
                R.string.passwords_inconsistent)) {
            password = passwordEt.getText().toString();
            getProgressDialog().setMessage(getString(R.string.register_and_login));
            getProgressDialog().show();
            // Disabling blocks a second submission while the request runs. The negative-result and
            // failure paths re-enable it, while the success path leaves the screen instead.
            registerAndLoginBt.setEnabled(false);

            mApi.register(mobilePhone, passwordEt.getText().toString(),
                    nicknameEt.getText().toString(), gender, new Callback<YResponse<User>>() {
                        @Override public void success(YResponse<User> yResponse, Response response) {
                            CommonUtil.croutonYResponseFalse(RegisterPasswordActivity.this, yResponse);
                            if (yResponse.result) {
                                getProgressDialog().dismiss();
                                User user = yResponse.data;
                                // In order, the returned user's id goes into the UserId
                                // preference, the account holding the user and password is saved,
                                // user data is cleared, and the chat service is initialised with
                                // that account.
                                userId.set(user.userId);
                                Account account = new Account();
                                account.setUser(user);
                                account.password = password;
                                dao.saveAccount(account);
                                dao.clearUserData();
                                chatService.init(account);


                                Intent intent =
                                        new Intent(getApplicationContext(), LocatingActivity.class);
                                // NEW_TASK with CLEAR_TASK discards the existing task, so Back
                                // from the locating screen cannot return into the registration
                                // screens.
                                intent.setFlags(
                                        Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                startActivity(intent);
                            } else {
                                getProgressDialog().dismiss();
                                registerAndLoginBt.setEnabled(true);
                            }
                        }

                        @Override public void failure(RetrofitError error) {
                            getProgressDialog().dismiss();
                            registerAndLoginBt.setEnabled(true);
                            CommonUtil.croutonError(RegisterPasswordActivity.this, error);
                        }
                    });
        }
    }


    /**
     * ButterKnife.inject must follow setContentView so the views exist. addWatcher relies on those
     * bound views, since it calls checkAbility immediately.
     */
    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_password);
        ButterKnife.inject(this);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        App.get(this).inject(this);

        // The number arrives under PHONE_NUMBER from the verification screen and is sent unchanged
        // in the register call.
        mobilePhone = getIntent().getStringExtra(PHONE_NUMBER);
        addWatcher();
        bindChatService();
    }

    /**
     * BIND_AUTO_CREATE creates the service if needed. chatService stays null until
     * onServiceConnected runs later.
     */
    private void bindChatService() {
        bindService(new Intent(getApplicationContext(), ChatService.class), serviceConnection,
                Context.BIND_AUTO_CREATE);
    }

    @Override protected void onDestroy() {
        super.onDestroy();
        unbindChatService();
    }


    private void unbindChatService() {
        // unbindService throws if the connection is not registered. Catching and printing keeps
        // onDestroy from crashing in that case.
        try {
            unbindService(serviceConnection);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * One watcher is shared by all three text fields, and only afterTextChanged does work,
     * re-running checkAbility after every edit.
     */
    private void addWatcher() {
        TextWatcher textWatcher = new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override public void afterTextChanged(Editable s) {
                checkAbility();
            }
        };
        nicknameEt.addTextChangedListener(textWatcher);
        passwordEt.addTextChangedListener(textWatcher);
        confirmPasswordEt.addTextChangedListener(textWatcher);

        // Run once at setup so the button starts in the right state, for example disabled while
        // the fields are empty and gender is -1.
        checkAbility();
    }

    /**
     * Only emptiness and the gender choice are checked here, and password matching is left to
     * registerAndLogin. For example, with nickname "a", both passwords filled and gender -1, the
     * button stays disabled, and tapping femaleBt then enables it.
     */
    private void checkAbility() {
        if (TextUtils.isEmpty(nicknameEt.getText()) ||
                gender == -1 || TextUtils.isEmpty(passwordEt.getText()) ||
                TextUtils.isEmpty(confirmPasswordEt.getText())) {
            registerAndLoginBt.setEnabled(false);
        } else {
            registerAndLoginBt.setEnabled(true);
        }
    }

    ServiceConnection serviceConnection = new ServiceConnection() {
        @Override public void onServiceConnected(ComponentName name, IBinder service) {
            // The binder is cast to ChatService.ServiceBinder to reach the service instance.
            chatService = ((ChatService.ServiceBinder) service).getService();
        }

        @Override public void onServiceDisconnected(ComponentName name) {
            chatService = null;
        }
    };

    @Override public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The action-bar up arrow enabled in onCreate just finishes this activity, returning to
        // the previous screen.
        if (id == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
