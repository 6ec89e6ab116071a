/*
 * Tests the feed on MainActivity. It covers paging, posts kept in the local store when the server
 * refuses the session, liking, reporting and hiding a post, the taps that open a post, its author
 * and its image, and the feed leaving the event bus once the page is destroyed. Helpers find posts
 * by subject in the feed, rebuild their rows from the adapter, drive a row's overflow menu, read
 * the post back from the server, and check the next started page. `open` must run before any
 * helper, since each reads `main` or `feed`.
 */
package com.galtaria.app.ui.view;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.PopupMenu;

import com.galtaria.app.Jobs;
import com.galtaria.app.R;
import com.galtaria.app.StartApp;
import com.galtaria.app.data.api.Api;
import com.galtaria.app.data.database.Dao;
import com.galtaria.app.data.model.Account;
import com.galtaria.app.data.model.database.Post;
import com.galtaria.app.event.PostSentEvent;
import com.galtaria.app.ui.page.ImageActivity;
import com.galtaria.app.ui.page.MainActivity;
import com.galtaria.app.ui.page.PostActivity;
import com.galtaria.app.ui.page.UserActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPopupMenu;

import java.time.Duration;
import java.util.Date;

import retrofit.mime.TypedFile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PostListViewTest {
  MainActivity main;
  PostListView feed;

  @Test public void theFeedShowsTheServersPostsAndMoreAtTheEnd() throws Exception {
    Jobs.register(3);
    Api api = Jobs.get(Api.class);
    // The earliest post is made a second before the rest, so it falls outside a first page of
    // twenty.
    api.postTopic("最早的帖子", "你好", null, null, null, null, null, null, null, null, null).toBlocking().first();
    Thread.sleep(1100); // the server pages by the second of created_at
    for (int i = 0; i < 20; i++) {
      api.postTopic("帖子" + i, "你好", null, null, null, null, null, null, null, null, null).toBlocking().first();
    }
    open();
    // The first page holds exactly the twenty later posts, so the earliest one is not found.
    Jobs.waitUntil(() -> feed.getCount() == 20);
    assertEquals(-1, find("最早的帖子"));
    feed.setSelection(19);
    // Selecting the last row asks for the next page; advancing the main looper clock by a second
    // lets that load run.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    // The next page is appended after the first twenty, so the earliest post lands at index 20.
    Jobs.waitUntil(() -> find("最早的帖子") == 20);
  }

  @Test public void storedPostsStayWhenTheServerRefuses() throws Exception {
    Account account = new Account(); // stored, but the server knows no session
    account.userId = 1;
    account.mobilePhone = Jobs.PHONE;
    account.name = "王明";
    account.communityId = 1;
    account.password = Jobs.PASSWORD;
    Jobs.get(Dao.class).saveAccount(account);
    // Records user 1 as the current user in preferences, next to the stored account, so the app
    // starts signed in locally.
    Jobs.app().getSharedPreferences("data", Context.MODE_PRIVATE).edit().putInt("user_id", 1).commit();
    Post stored = new Post();
    stored.postId = 99;
    stored.subject = "存着的帖子";
    stored.createdAt = new Date();
    Jobs.get(Dao.class).savePost(stored);
    com.galtaria.app.Backend.start();
    open();
    // The stored post is shown at once, before any network reply.
    assertEquals(0, find("存着的帖子"));
    Jobs.waitUntil(() -> StartApp.screen(main).contains("请先登录"));
    // The server's refusal shows a sign-in prompt but must not clear the stored posts from the
    // feed.
    assertEquals(0, find("存着的帖子"));
  }

  @Test public void likeReportAndHideAPost() throws Exception {
    Jobs.signIn(Jobs.PHONE, Jobs.PASSWORD);
    Api api = Jobs.get(Api.class);
    Post post = api.postTopic("点赞" + System.nanoTime(), "你好", null, null, null, null, null, null, null, null, null)
        .toBlocking().first().data;
    open();
    Jobs.waitUntil(() -> find(post.subject) >= 0);
    row(post).findViewById(R.id.likeBt).performClick();
    // Both the server and the row's like button must show the like, as two separate waits, since
    // each updates asynchronously.
    Jobs.waitUntil(() -> server(post).liked);
    Jobs.waitUntil(() -> ((LikeButton) row(post).findViewById(R.id.likeBt)).isLiked());
    assertEquals(1, server(post).likedCount);
    row(post).findViewById(R.id.likeBt).performClick();
    Jobs.waitUntil(() -> !server(post).liked);
    // A second click unlikes, and the server count goes back to 0.
    assertEquals(0, server(post).likedCount);

    overflow(post, R.id.reportPost);
    // The first report reason succeeds, and the success title is shown.
    shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
    Jobs.waitUntil(() -> shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString()
        .equals(main.getString(R.string.report_success)));
    overflow(post, R.id.reportPost);
    // Reporting the same post again, this time with the second reason, is refused as a duplicate.
    shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
    Jobs.waitUntil(() -> StartApp.screen(main).contains(main.getString(R.string.report_post_duplicate)));

    overflow(post, R.id.shieldPost);
    ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    // Confirming the hide removes the post from the feed, and the server no longer lists it.
    Jobs.waitUntil(() -> find(post.subject) < 0);
    assertFalse(api.getTopics(1, null, 20, null).toBlocking().first().data.contains(post));
  }

  @Test public void tapsOpenThePostItsAuthorAndItsImage() throws Exception {
    Account me = Jobs.signIn(Jobs.PHONE, Jobs.PASSWORD);
    TypedFile image = new TypedFile("image/png", Jobs.png());
    Post post = Jobs.get(Api.class).postTopic("图片" + System.nanoTime(), "你好", image, null, null, null, null, null,
        null, null, null).toBlocking().first().data;
    open();
    Jobs.waitUntil(() -> find(post.subject) >= 0);
    View row = row(post);
    row.performClick();
    // Each tap is checked through `next`, which takes the next started intent and checks its
    // target page.
    assertEquals(post.postId, next(PostActivity.class).getIntExtra(PostActivity.PARAM_POST_ID, 0));
    row.findViewById(R.id.avatarIv).performClick();
    assertEquals(me.userId, next(UserActivity.class).getIntExtra(UserActivity.PARAM_USER_ID, 0));
    GridView images = (GridView) row.findViewById(R.id.imagesGv);
    images.getAdapter().getView(0, null, images).performClick();
    Intent intent = next(ImageActivity.class);
    assertEquals(post.postId, intent.getIntExtra(ImageActivity.PARAM_TOPIC, 0));
    // The first image in the grid opens the image page at index 0 for this post.
    assertEquals(0, intent.getIntExtra(ImageActivity.PARAM_INIT_INDEX, -1));
  }

  /** Once the main page is closed, its feed takes no more posts from the bus. */
  @Test public void aClosedFeedLeavesTheBus() throws Exception {
    Jobs.signIn(Jobs.PHONE, Jobs.PASSWORD);
    ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
    main = controller.get();
    feed = (PostListView) main.findViewById(android.R.id.list);
    // The page is taken through pause, stop and destroy, so the feed has left the bus before the
    // event is posted.
    controller.pause().stop().destroy();
    Post sent = new Post();
    sent.subject = "关闭后发的帖子";
    sent.createdAt = new Date();
    feed.bus.post(new PostSentEvent(sent));
    // The post sent after destruction must not be in the feed.
    assertEquals(-1, find(sent.subject));
  }

  void open() {
    main = Robolectric.buildActivity(MainActivity.class).setup().get();
    feed = (PostListView) main.findViewById(android.R.id.list);
  }

  /**
   * A linear search by subject; it returns the first matching index, or -1 when no post has that
   * subject.
   */
  int find(String subject) {
    for (int i = 0; i < feed.getCount(); i++) {
      if (subject.equals(feed.getItem(i).subject)) {
        return i;
      }
    }
    return -1;
  }

  View row(Post post) {
    // Builds a fresh row for the post's current position, so its buttons use the latest bound
    // state.
    return feed.getAdapter().getView(find(post.subject), null, feed);
  }

  void overflow(Post post, int item) {
    row(post).findViewById(R.id.overflowBt).performClick();
    PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
    // The popup's listener is called directly with the chosen item, as a tap on that menu entry
    // would.
    shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(item));
  }

  Post server(Post post) {
    // Fetches the topics from the server with the same arguments the tests use, and fails the test
    // if the post is not among them.
    for (Post p : Jobs.get(Api.class).getTopics(1, null, 20, null).toBlocking().first().data) {
      if (p.postId == post.postId) {
        return p;
      }
    }
    throw new AssertionError("not on the server: " + post.subject);
  }

  Intent next(Class<?> page) {
    // Takes the next started activity, so repeated calls read successive intents in order.
    Intent intent = shadowOf(main).getNextStartedActivity();
    assertEquals(page.getName(), intent.getComponent().getClassName());
    return intent;
  }
}
