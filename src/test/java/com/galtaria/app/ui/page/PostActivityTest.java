/*
 * Tests the post page: the post and its replies, paging in older replies, liking the post and a
 * reply, sending a reply, and posts or writers missing from the local store. Posts are made on the
 * server through Api and saved through Dao, because the page reads the post by id from the local
 * store. Replies come from the server. Each activity is built with the post id as its only extra.
 */
package com.galtaria.app.ui.page;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.galtaria.app.Jobs;
import com.galtaria.app.R;
import com.galtaria.app.StartApp;
import com.galtaria.app.data.Data;
import com.galtaria.app.data.api.Api;
import com.galtaria.app.data.database.Dao;
import com.galtaria.app.data.model.Account;
import com.galtaria.app.data.model.database.Post;
import com.galtaria.app.data.model.database.Reply;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;
import java.util.Date;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PostActivityTest {
  PostActivity page;

  @Test public void thePostItsRepliesLikesAndANewReply() throws Exception {
    Jobs.signIn(Jobs.PHONE, Jobs.PASSWORD);
    Api api = Jobs.get(Api.class);
    // The nanoTime suffix keeps the subject unique, so only this run's post matches.
    Post post = api.postTopic("回复" + System.nanoTime(), "你好", null, null, null, null, null, null, null, null, null)
        .toBlocking().first().data;
    // The earliest reply is sent more than a second before the other twenty, so it falls outside
    // the first page of twenty.
    api.sendReply(post.postId, "最早的回复").toBlocking().first();
    Thread.sleep(1100); // the server pages by the second of created_at
    for (int i = 0; i < 20; i++) {
      api.sendReply(post.postId, "回复" + i).toBlocking().first();
    }
    Jobs.get(Dao.class).savePost(post); // as the feed stores it
    page = Robolectric.buildActivity(PostActivity.class, new Intent().putExtra(PostActivity.PARAM_POST_ID, post.postId))
        .setup().get();
    assertEquals(post.subject, ((TextView) page.postView.findViewById(R.id.titleTv)).getText().toString());
    // Twenty replies show as 21 rows, so the list counts one row besides the replies; after
    // paging, reply(21) is the earliest and reply(1) the newest.
    Jobs.waitUntil(() -> page.replyListView.getCount() == 21);
    page.replyListView.setSelection(20);
    // Scrolling to the last row and running the looper for a second lets the page ask for the
    // older page.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    Jobs.waitUntil(() -> page.replyListView.getCount() == 22 && reply(21).content.equals("最早的回复"));

    page.postView.findViewById(R.id.likeBt).performClick();
    Jobs.waitUntil(() -> page.post.liked);
    // Kept so it can be found in the server's list; indexOf relies on Reply's equals.
    Reply liked = reply(1);
    page.replyListView.getAdapter().getView(1, null, page.replyListView).findViewById(R.id.likeBt).performClick();
    Jobs.waitUntil(() -> reply(1).liked);
    List<Reply> replies = api.getReplies(post.postId, null, 20).toBlocking().first().data;
    assertTrue(replies.get(replies.indexOf(liked)).liked);

    // An empty reply is refused with a message on the page.
    send("");
    Jobs.waitUntil(() -> StartApp.screen(page).contains("请输入内容"));
    send("新的回复");
    Jobs.waitUntil(() -> reply(1).content.equals("新的回复"));
    // The new reply should carry the name stored for the post's author, who is the signed-in user
    // here.
    assertEquals(Jobs.get(Dao.class).getAccount(post.user.userId).name, reply(1).user.name);
    Post onServer = api.getTopics(1, null, 20, null).toBlocking().first().data.stream()
        .filter(post::equals).findFirst().get();
    assertTrue(onServer.liked);
    // The 22 replies are the earliest one, the twenty, and the one sent from the page.
    assertEquals(22, onServer.replyCount);
  }

  /** As a reply message opens a post no longer stored: the page asks for the replies of post 0. */
  @Test public void aPostNotStoredShowsNoReplies() throws Exception {
    Jobs.signIn(Jobs.PHONE, Jobs.PASSWORD);
    page = Robolectric.buildActivity(PostActivity.class, new Intent().putExtra(PostActivity.PARAM_POST_ID, 999))
        .setup().get();
    Jobs.waitUntil(() -> StartApp.screen(page).contains("帖子不存在"));
    assertEquals(0, page.replyListView.getCount());
    assertTrue(Jobs.get(Dao.class).queryReplies(0).isEmpty());
  }

  /** A stored reply whose writer isn't stored shows without a name. */
  @Test public void aStoredReplyWithoutItsWriterShows() throws Exception {
    Account me = Jobs.signIn(Jobs.PHONE, Jobs.PASSWORD);
    Dao dao = Jobs.get(Dao.class);
    Post post = new Post();
    post.postId = 999;
    post.userId = me.userId;
    post.subject = "存着的帖子";
    post.createdAt = new Date();
    dao.savePost(post);
    Reply reply = new Reply();
    reply.replyId = 1000;
    reply.postId = 999;
    // A writer id with no stored account.
    reply.userId = 99;
    reply.content = "无名的回复";
    reply.createdAt = new Date();
    dao.saveReply(reply);
    page = Robolectric.buildActivity(PostActivity.class, new Intent().putExtra(PostActivity.PARAM_POST_ID, 999))
        .setup().get();
    // Post 999 is only stored locally, so the page shows its missing-post message while still
    // listing the stored reply.
    Jobs.waitUntil(() -> StartApp.screen(page).contains("帖子不存在"));
    assertTrue(StartApp.screen(page).contains("无名的回复"));
  }

  void send(String text) {
    ((EditText) page.sendView.findViewById(R.id.contentEt)).setText(text);
    page.sendView.findViewById(R.id.sendBt).performClick();
  }

  /**
   * The adapter's item at a list position; the tests use position 1 as the newest reply.
   */
  Reply reply(int position) {
    return (Reply) page.replyListView.getAdapter().getItem(position);
  }

  @Test public void aLikeOfAnotherPostLeavesThePagesAsTheyAre() throws Exception {
    Jobs.signIn(Jobs.PHONE, Jobs.PASSWORD);
    Api api = Jobs.get(Api.class);
    Dao dao = Jobs.get(Dao.class);
    Post shown = api.postTopic("本帖" + System.nanoTime(), "你好", null, null, null, null, null, null, null, null, null)
        .toBlocking().first().data;
    Post other = api.postTopic("别的帖" + System.nanoTime(), "你好", null, null, null, null, null, null, null, null, null)
        .toBlocking().first().data;
    dao.savePost(shown);
    dao.savePost(other);
    page = Robolectric.buildActivity(PostActivity.class, new Intent().putExtra(PostActivity.PARAM_POST_ID, shown.postId))
        .setup().get();
    // A second page, for an id held in neither store, checks that a like elsewhere does not fill
    // in its post.
    PostActivity notStored = Robolectric.buildActivity(PostActivity.class, new Intent().putExtra(PostActivity.PARAM_POST_ID, 999))
        .setup().get();
    // Likes the other post through Data, outside both pages.
    Jobs.get(Data.class).switchLikePost(other);
    Jobs.waitUntil(() -> dao.queryPost(other.postId).liked);
    Thread.sleep(300); // the change event follows
    ShadowLooper.idleMainLooper();
    assertEquals(shown.subject, ((TextView) page.postView.findViewById(R.id.titleTv)).getText().toString());
    assertEquals(shown.postId, page.post.postId);
    assertEquals(null, notStored.post);
  }
}
