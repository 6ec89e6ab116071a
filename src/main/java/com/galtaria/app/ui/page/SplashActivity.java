/*
 * Routes the app start. It checks for an app update and injects the stored account. It then opens
 * the intro page when there is no account, the locating page when no community is chosen, and
 * otherwise starts the chat service and the main page.
 */
package com.galtaria.app.ui.page;

import android.content.Intent;
import android.os.Bundle;

import com.galtaria.app.App;
import com.galtaria.app.chat.ChatService;
import com.galtaria.app.data.model.Account;
import com.galtaria.common.ui.page.BaseActivity;
import com.umeng.update.UmengUpdateAgent;

import javax.inject.Inject;

public class SplashActivity extends BaseActivity {

  @Inject Account account;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    UmengUpdateAgent.update(this);
    App.get(this).inject(this);
    if (account == null) {
      startActivity(new Intent(this, IntroActivity.class));
    } else {
      if (account.communityId == 0) {
        //登陆成功,但尚未选择小区
        startActivity(new Intent(this, LocatingActivity.class));
      } else {
        final Intent intent = new Intent(getApplicationContext(), ChatService.class);
        startService(intent);
        startActivity(new Intent(this, MainActivity.class));
      }
    }
    // Finishing in every case removes the splash page from the back stack.
    finish();
  }
}
