/*
 * Runs the phone-and-password login screen. onCreate injects dependencies, sets the layout, binds
 * views, builds the observer that handles a login reply and binds the chat service. A login click
 * validates both fields and sends the credentials through that observer. On success it stores the
 * user id and account, starts the chat session and replaces the screen with LocatingActivity or
 * MainActivity.
 */
package com.galtaria.app.ui.page;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.view.ViewGroup;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.galtaria.app.App;
import com.galtaria.app.BuildConfig;
import com.galtaria.app.R;
import com.galtaria.app.chat.ChatService;
import com.galtaria.app.data.api.Api;
import com.galtaria.app.data.database.Dao;
import com.galtaria.app.data.model.Account;
import com.galtaria.app.event.AccountChangedEvent;
import com.galtaria.common.data.model.User;
import com.galtaria.common.data.prefs.IntPreference;
import com.galtaria.common.data.prefs.annotation.UserId;
import com.galtaria.common.data.rx.YObserver;
import com.galtaria.common.ui.AppContainer;
import com.galtaria.common.ui.page.BaseActivity;
import com.galtaria.common.util.CommonUtil;
import com.galtaria.common.util.TextValidator;
import com.squareup.otto.Bus;
import com.tencent.android.tpush.XGPushConfig;

import javax.inject.Inject;

public class LoginActivity extends BaseActivity {
  @InjectView(R.id.mobilePhoneEt)
  EditText mobilePhoneEt;
  @InjectView(R.id.passwordEt)
  EditText passwordEt;

  @Inject
  AppContainer appContainer;
  @Inject
  Api api;
  @UserId
  @Inject
  IntPreference userId;
  @Inject
  Bus bus;
  @Inject
  Dao dao;

  ViewGroup container;
  YObserver<User> observer;

  @OnClick(R.id.login_bt)
  void login() {
    // The && short-circuits, so the password check runs only once the phone number passes.
    if (phoneNumberValid() && passwordValid()) {
      // Kept in fields because the observer reads password after the reply arrives.
      mobilePhone = mobilePhoneEt.getText()
          .toString();
      password = passwordEt.getText()
          .toString();
      showProgress(R.string.logging_in);
      CommonUtil.subscribe(api.login(mobilePhone, password), observer);
    }
  }
  
  @OnClick(R.id.forgottenPasswordTv)
  void findPassword() {
	  Intent i = new Intent(this, ResetPasswordMobilePhoneActivity.class);
	  startActivity(i);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    final App app = App.get(this);
    // Injection has to come first, since the debug branch reads appContainer.
    app.inject(this);
    // Build type is fixed at compile time; the debug branch never runs in this build.
    if (BuildConfig.BUILD_TYPE.equals("debug")) {
      XGPushConfig.enableDebug(this, true);
      ViewGroup container = appContainer.get(this, app);
      getLayoutInflater().inflate(R.layout.page_login, container);
    } else {
      setContentView(R.layout.page_login);
    }
    // Runs after the layout is in place, because the view injector requires every id it looks up
    // to exist.
    ButterKnife.inject(this);
    observer = new YObserver<User>(this) {
      @Override
      public void onSuccess(final User user) {
        userId.set(user.userId);
        bus.post(new AccountChangedEvent());
        final Account account = new Account();
        account.setUser(user);
        account.password = password;
        dao.saveAccount(account);
        dao.clearUserData();
        chatService.init(account);
        Intent intent;
        // A null community on the account after setUser sends the user to LocatingActivity;
        // otherwise they go straight to MainActivity.
        if (account.community == null) {
          intent = new Intent(getApplicationContext(), LocatingActivity.class);
        } else {
          intent = new Intent(getApplicationContext(), MainActivity.class);
        }
        // Clearing the task removes the login screen from the back stack, so Back cannot return to
        // it after login.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
      }

      @Override
      public void onEnd() {
        super.onEnd();
        dismissProgress();
      }
    };
    bindChatService();

  }

  private void bindChatService() {
    final Intent intent = new Intent(getApplicationContext(), ChatService.class);
    // BIND_AUTO_CREATE starts the service if it is not running; serviceConnection receives it
    // asynchronously.
    bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    unbindChatService();
  }

  private void unbindChatService() {
    try {
      // Any exception, such as the platform's error for a connection that is not registered, is
      // printed and ignored so onDestroy completes.
      unbindService(serviceConnection);
    } catch (final Exception e) {
      e.printStackTrace();
    }
  }

  private boolean phoneNumberValid() {
    // Accepts exactly 11 digits starting with 1: "12345678901" passes, while "2345678901" and
    // "123" fail.
    return TextValidator.validate("^1\\d{10}$", mobilePhoneEt, R.string.error_input_correct_phone_number);
  }

  private boolean passwordValid() {
    // Needs one or more letters, digits or underscores: "abc_12" passes, while "ab-12" and an
    // empty field fail.
    return TextValidator.validate("^[a-zA-Z\\d_]+$", passwordEt, R.string.error_input_password);
  }

  String mobilePhone;
  String password;

  ChatService chatService;

  ServiceConnection serviceConnection = new ServiceConnection() {
    @Override
    public void onServiceConnected(final ComponentName name, final IBinder service) {
      // The binder is cast to the service's own binder type to reach the instance that onSuccess
      // uses.
      chatService = ((ChatService.ServiceBinder) service).getService();
    }

    @Override
    public void onServiceDisconnected(final ComponentName name) {
      chatService = null;
    }
  };
}
