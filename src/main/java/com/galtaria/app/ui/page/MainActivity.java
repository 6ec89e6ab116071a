/*
 * Shows the main layout after injection, asks Data to refresh the user, and then routes each
 * options menu item to its page. Most items only set the target class and share the single
 * startActivity at the end. The personal page and a failed new-post check return early instead.
 * Any unknown item goes to the base class.
 */
package com.galtaria.app.ui.page;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import com.galtaria.app.App;
import com.galtaria.app.R;
import com.galtaria.app.data.Data;
import com.galtaria.app.data.model.Account;
import com.galtaria.app.util.Util;
import com.galtaria.common.ui.page.BaseActivity;

import javax.inject.Inject;

/**
 * The main page: the community feed, and in its menu the way to the other pages.
 */
public class MainActivity extends BaseActivity {

  @Inject Account account;
  @Inject Data data;

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.page_main);
    App.get(this).inject(this);
    // Brings the signed-in user, its community and confirmation, up to date.
    data.updateUser();
  }

  /**
   * Returning true makes the inflated main menu visible.
   */
  @Override public boolean onCreateOptionsMenu(Menu menu) {
    getMenuInflater().inflate(R.menu.main, menu);
    return true;
  }

  /**
   * page is assigned on every path that reaches the startActivity at the end; every other case
   * returns first.
   */
  @Override public boolean onOptionsItemSelected(MenuItem item) {
    Class<?> page;
    switch (item.getItemId()) {
      case R.id.action_new_post:
        // Only a confirmed member of a community may post; otherwise checkVerified says why.
        if (!Util.checkVerified(this, account)) return true;
        page = NewPostActivity.class;
        break;
      case R.id.action_neighbors:
        page = NeighborsActivity.class;
        break;
      case R.id.action_chats:
        page = ChatListActivity.class;
        break;
      case R.id.action_messages:
        page = MessageActivity.class;
        break;
      case R.id.action_pm:
        page = PMManagerActivity.class;
        break;
      case R.id.action_shop:
        page = ShopListActivity.class;
        break;
      case R.id.action_my_page:
        // Passes the signed-in user's own id, so UserActivity opens that user's page.
        startActivity(new Intent(this, UserActivity.class)
            .putExtra(UserActivity.PARAM_USER_ID, account.userId));
        return true;
      case R.id.action_community:
        page = CommunityActivity.class;
        break;
      case R.id.action_password:
        page = PasswordActivity.class;
        break;
      default:
        // Items not handled here, such as ones added by the base class, are passed on.
        return super.onOptionsItemSelected(item);
    }
    startActivity(new Intent(this, page));
    return true;
  }
}
