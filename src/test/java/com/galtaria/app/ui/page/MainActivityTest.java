/*
 * Tests the main page after sign-in. On open it must load the feed and refresh the stored account
 * from the server, and each menu item must start its own page. A user not yet confirmed must get a
 * dialog instead of the new-post page. A network failure during the refresh must leave the page
 * open.
 */
package com.galtaria.app.ui.page;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;

import com.galtaria.app.Jobs;
import com.galtaria.app.R;
import com.galtaria.app.StartApp;
import com.galtaria.app.data.api.Api;
import com.galtaria.app.data.database.Dao;
import com.galtaria.app.data.model.Account;
import com.galtaria.app.ui.view.PostListView;
import com.galtaria.common.data.api.RetrofitModule;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
  @Test public void theMainPageRefreshesTheUserShowsTheFeedAndOpensEveryPage() throws Exception {
    Account account = Jobs.signIn(Jobs.PHONE, Jobs.PASSWORD);
    String name = Jobs.get(Api.class).getUser(null).toBlocking().first().data.name;
    // Making the stored name stale means the wait below passes only once the refresh writes the
    // server's name back through Dao.
    account.name = "旧名字";
    Jobs.get(Dao.class).saveAccount(account);

    MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
    PostListView feed = (PostListView) main.findViewById(android.R.id.list);
    Jobs.waitUntil(() -> feed.getCount() > 0 && name.equals(Jobs.get(Dao.class).getAccount(account.userId).name));

    // items and pages are parallel arrays: the menu id at index i must start the activity at the
    // same index. The my-page item must also pass the user's own id.
    int[] items = {R.id.action_new_post, R.id.action_neighbors, R.id.action_chats, R.id.action_messages,
        R.id.action_pm, R.id.action_shop, R.id.action_my_page, R.id.action_community, R.id.action_password};
    Class<?>[] pages = {NewPostActivity.class, NeighborsActivity.class, ChatListActivity.class,
        MessageActivity.class, PMManagerActivity.class, ShopListActivity.class, UserActivity.class,
        CommunityActivity.class, PasswordActivity.class};
    for (int i = 0; i < items.length; i++) {
      shadowOf(main).clickMenuItem(items[i]);
      Intent next = shadowOf(main).getNextStartedActivity();
      assertEquals(pages[i].getName(), next.getComponent().getClassName());
      if (pages[i] == UserActivity.class) {
        assertEquals(account.userId, next.getIntExtra(UserActivity.PARAM_USER_ID, -1));
      }
    }
  }

  @Test public void anUnconfirmedNeighbourIsToldToWaitBeforePosting() throws Exception {
    // A neighbour registered this way is not yet confirmed, so tapping new post must start nothing
    // and show the identity_authenticating dialog instead.
    Jobs.register(1);
    MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
    shadowOf(main).clickMenuItem(R.id.action_new_post);
    assertNull(shadowOf(main).getNextStartedActivity());
    AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
    assertEquals(main.getString(R.string.identity_authenticating), shadowOf(dialog).getTitle().toString());
  }

  @Test public void aNetworkFailureWhileTheUserIsRefreshedLeavesTheMainPageOpen() throws Exception {
    // The account is built and stored locally, with user_id 2 written to the data preferences, so
    // MainActivity opens as that user without any login call.
    Account account = new Account();
    account.userId = 2;
    account.name = "邻居";
    account.password = Jobs.PASSWORD;
    account.communityId = 1;
    Jobs.get(Dao.class).saveAccount(account);
    Jobs.app().getSharedPreferences("data", Context.MODE_PRIVATE).edit().putInt("user_id", 2).commit();
    // The static apiUrl is pointed at a server address that fails, then restored in finally so
    // that later tests in the same process reach the usual server again.
    String server = RetrofitModule.apiUrl;
    RetrofitModule.apiUrl = "http://api.galtaria.example:1/";
    try {
      MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
      Jobs.waitUntil(() -> StartApp.screen(main).contains("网络错误")); // the feed's
      // Twenty-five rounds, 20 ms apart (about half a second), give the user refresh's failure
      // time to be delivered before the test checks that the page did not finish.
      for (int i = 0; i < 25; i++, Thread.sleep(20)) {
        ShadowLooper.idleMainLooper(); // and the user's
      }
      assertFalse(main.isFinishing());
    } finally {
      RetrofitModule.apiUrl = server;
    }
  }
}
