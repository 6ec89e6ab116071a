/*
 * Tests the user page for one's own account and for others. The own-page test edits the name (a
 * taken name is refused), the signature, the avatar and the background, then checks them against
 * the server. The others cover another user's posts and chat button, a refused upload under an
 * ended session, a stranger's hidden edit menu, and an image result delivered to a recreated page.
 * The `edit` and `pick` helpers act on the shared `page` field, so each test must build it first.
 */
package com.galtaria.app.ui.page;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.Menu;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupMenu;

import com.galtaria.app.Jobs;
import com.galtaria.app.R;
import com.galtaria.app.StartApp;
import com.galtaria.app.data.api.Api;
import com.galtaria.app.data.database.Dao;
import com.galtaria.app.data.model.Account;
import com.galtaria.app.data.model.database.Post;
import com.galtaria.common.data.api.YResponse;
import com.galtaria.common.data.model.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UserActivityTest {
  /**
   * Set by every test before it calls `edit` or `pick`, which both read it.
   */
  UserActivity page;

  @Test public void oneEditsOnesOwnPage() throws Exception {
    Account me = Jobs.register(1);
    page = Robolectric.buildActivity(UserActivity.class, new Intent().putExtra(UserActivity.PARAM_USER_ID, me.userId))
        .setup().get();
    assertEquals(me.name, page.headerHolder.nameTv.getText().toString());

    // A taken name must leave the header unchanged and show the server's refusal on screen.
    edit(R.id.action_edit_name, "王明"); // taken
    Jobs.waitUntil(() -> StartApp.screen(page).contains("昵称已被使用"));
    assertEquals(me.name, page.headerHolder.nameTv.getText().toString());
    edit(R.id.action_edit_name, "新" + me.name);
    Jobs.waitUntil(() -> page.headerHolder.nameTv.getText().toString().equals("新" + me.name));
    edit(R.id.action_edit_signature, "早睡早起");
    Jobs.waitUntil(() -> page.headerHolder.signatureTv.getText().toString().equals("早睡早起"));

    pick(R.id.action_edit_avatar);
    // The upload is asynchronous; the account field becomes non-null only once the server has
    // returned the stored image.
    Jobs.waitUntil(() -> page.account.avatar != null);
    pick(R.id.action_edit_background);
    Jobs.waitUntil(() -> page.account.background != null);
    // Fetches the signed-in user from the server, so the check covers what was saved, not just
    // what the page shows.
    User saved = Jobs.get(Api.class).getUser(null).toBlocking().first().data;
    assertEquals("新" + me.name, saved.name);
    assertEquals("早睡早起", saved.signature);
    assertEquals(saved.avatar.path, page.account.avatar.path);
    assertEquals(saved.background.path, page.account.background.path);
  }

  @Test public void anotherUsersPageShowsTheirPostsAndOpensAChat() throws Exception {
    Jobs.register(1);
    Api api = Jobs.get(Api.class);
    Jobs.get(Dao.class).savePosts(api.getTopics(1, null, 20, null).toBlocking().first().data); // as the feed does
    page = Robolectric.buildActivity(UserActivity.class, new Intent().putExtra(UserActivity.PARAM_USER_ID, 1))
        .setup().get();
    assertEquals(api.getUser(1).toBlocking().first().data.name, page.headerHolder.nameTv.getText().toString());
    // Position 0 is not a post, so more than one row means posts have loaded, and the loop below
    // starts at 1.
    Jobs.waitUntil(() -> page.listView.getCount() > 1);
    for (int i = 1; i < page.listView.getCount(); i++) {
      assertEquals(1, ((Post) page.listView.getAdapter().getItem(i)).user.userId);
    }
    // The chat button is shown only on another user's page, and it opens ChatActivity for that
    // user.
    assertEquals(View.VISIBLE, page.headerHolder.chatBt.getVisibility());
    page.headerHolder.chatBt.performClick();
    Intent chat = shadowOf(page).getNextStartedActivity();
    assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
    assertEquals(1, chat.getIntExtra(ChatActivity.PARAM_USER_ID, 0));
  }

  void edit(int item, String text) {
    shadowOf(page).clickMenuItem(item);
    // The menu item opens an alert dialog whose view is the text field; the positive button
    // submits its text.
    AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
    ((EditText) shadowOf(dialog).getView()).setText(text);
    dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
  }

  void pick(int item) throws Exception {
    shadowOf(page).clickMenuItem(item);
    // The menu item starts a chooser for a result; the test answers it with a local PNG file as
    // the picked image.
    Intent chooser = shadowOf(page).getNextStartedActivityForResult().intent;
    shadowOf(page).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(Jobs.png())));
  }

  @Test public void aRefusedUploadEndsTheProgress() throws Exception {
    Account me = Jobs.register(1);
    page = Robolectric.buildActivity(UserActivity.class, new Intent().putExtra(UserActivity.PARAM_USER_ID, me.userId))
        .setup().get();
    Jobs.<YResponse>answer(callback -> Jobs.get(Api.class).logout(callback)); // the session has ended
    pick(R.id.action_edit_avatar);
    // Even when the server refuses the upload, the progress dialog must be dismissed along with
    // the error shown.
    Jobs.waitUntil(() -> StartApp.screen(page).contains("请先登录"));
    assertFalse(page.progressDialog.isShowing());
  }

  @Test public void anotherUserNotStoredHasNoEditMenu() throws Exception {
    Jobs.register(1);
    page = Robolectric.buildActivity(UserActivity.class, new Intent().putExtra(UserActivity.PARAM_USER_ID, 2))
        .setup().get();
    // A PopupMenu serves only to get a real Menu to pass into onCreateOptionsMenu.
    Menu menu = new PopupMenu(page, page.getWindow().getDecorView()).getMenu();
    page.onCreateOptionsMenu(menu);
    // User 2 is not stored locally, so the edit items stay hidden.
    assertFalse(menu.findItem(R.id.action_edit_name).isVisible());
  }

  @Test public void anImagePickedWhileThePageWasRecreatedIsUploaded() throws Exception {
    Account me = Jobs.register(1);
    ActivityController<UserActivity> controller = Robolectric.buildActivity(UserActivity.class,
        new Intent().putExtra(UserActivity.PARAM_USER_ID, me.userId)).setup();
    shadowOf(controller.get()).clickMenuItem(R.id.action_edit_background);
    Intent chooser = shadowOf(controller.get()).getNextStartedActivityForResult().intent;
    // The page is recreated between starting the chooser and getting its result, and the new
    // instance must still upload the image.
    page = controller.recreate().get();
    shadowOf(page).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(Jobs.png())));
    Jobs.waitUntil(() -> page.account.background != null);
  }
}
