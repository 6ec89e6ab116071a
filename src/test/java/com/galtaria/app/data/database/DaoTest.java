/*
 * Checks Dao by saving model objects through its save methods and reading them back through its
 * queries, asserting which fields survive, how rows are ordered, how a second save of the same id
 * behaves, and which users are joined in. Every test assumes it starts with an empty database,
 * since the counts and orders it asserts would not hold if rows from another test remained. Ids
 * such as 3, 8 or 60 are only test values. The two chat tests hinge on how previews order
 * conversations and count unread ones, and the last test checks that lookups close their cursors.
 */
package com.galtaria.app.data.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.galtaria.app.data.model.Account;
import com.galtaria.app.data.model.database.Chat;
import com.galtaria.app.data.model.database.ChatPreview;
import com.galtaria.app.data.model.database.Comment;
import com.galtaria.app.data.model.database.PmMessage;
import com.galtaria.app.data.model.database.Post;
import com.galtaria.app.data.model.database.Reply;
import com.galtaria.app.data.model.database.YellowPage;
import com.galtaria.common.data.model.Community;
import com.galtaria.common.data.model.Image;
import com.galtaria.common.data.model.Message;
import com.galtaria.common.data.model.Shop;
import com.galtaria.common.data.model.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowCloseGuard;

import java.util.Arrays;
import java.util.Date;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DaoTest {
  /**
   * Built on the Robolectric application. JUnit makes a new DaoTest for each test, so each test
   * gets its own Dao.
   */
  private final Dao dao = new Dao(RuntimeEnvironment.getApplication());

  /**
   * Avatar paths embed the id, so id 3 gives the thumbnail "t/3". The account test checks this
   * value to prove the avatar came back with the account.
   */
  private static User user(int id, String name) {
    User user = new User();
    user.userId = id;
    user.name = name;
    user.avatar = new Image("a/" + id, "t/" + id, 50, 50);
    return user;
  }

  /**
   * An account saved with its community keeps it through clearUserData. getAccount of an id never
   * saved returns null. clearCommunity sets communityId to 0 and drops the community.
   */
  @Test public void accountKeepsCommunityAndSurvivesClearUserData() {
    Community community = new Community();
    community.communityId = 7;
    community.name = "Garden";
    community.address = "1 Road";
    Account account = new Account();
    account.setUser(user(3, "me"));
    account.password = "pw";
    account.communityId = 7;
    account.community = community;
    dao.saveAccount(account);
    // Clearing before the read shows that clearUserData leaves the account row in place.
    dao.clearUserData();

    Account read = dao.getAccount(3);
    assertEquals("me", read.name);
    assertEquals("pw", read.password);
    assertEquals("t/3", read.avatar.thumbnail);
    assertEquals("1 Road", read.community.address);
    assertNull(dao.getAccount(4));

    dao.clearCommunity(read);
    read = dao.getAccount(3);
    assertEquals(0, read.communityId);
    assertNull(read.community);
  }

  @Test public void postsAndRepliesCarryImagesAndUsers() {
    Post post = new Post();
    post.postId = 10;
    post.subject = "hi";
    post.createdAt = new Date(1000);
    post.images = Arrays.asList(new Image("p", "pt", 1, 2));
    post.user = user(5, "old");
    Post newer = new Post();
    newer.postId = 11;
    newer.createdAt = new Date(2000);
    newer.user = user(5, "new");
    // Both posts carry user 5, named "old" on the first and "new" on the second. Reading post 10
    // still gives the name "old".
    dao.savePosts(Arrays.asList(post, newer));
    post.liked = true;
    post.likedCount = 1;
    // Saving post 10 again replaces its liked state rather than adding a row, because queryPosts
    // still returns two posts.
    dao.savePost(post);

    List<Post> posts = dao.queryPosts();
    assertEquals(2, posts.size());
    // Newest first: post 11, created at 2000, comes before post 10, created at 1000.
    assertEquals(11, posts.get(0).postId);
    Post read = dao.queryPost(10);
    assertTrue(read.liked);
    assertEquals(1, read.likedCount);
    assertEquals("pt", read.images.get(0).thumbnail);
    // userId is filled although the test set only post.user.
    assertEquals(5, read.userId);
    assertEquals("old", read.user.name);
    assertEquals(2, dao.queryPostsByUserId(5).size());
    assertNull(dao.queryPost(99));

    Reply reply = new Reply();
    reply.replyId = 20;
    reply.postId = 10;
    reply.content = "re";
    reply.createdAt = new Date(3000);
    reply.user = user(6, "replier");
    Reply other = new Reply();
    other.replyId = 21;
    other.postId = 11;
    other.createdAt = new Date(3000);
    other.userId = 6;
    // Reply 20 is saved twice, in the batch and alone, yet post 10 still has one reply. Reply 21
    // has only a userId and no user object.
    dao.saveReplies(Arrays.asList(reply, other));
    dao.saveReply(reply);
    List<Reply> replies = dao.queryReplies(10);
    assertEquals(1, replies.size());
    assertEquals("re", replies.get(0).content);
    assertEquals("replier", replies.get(0).user.name);
    // Deletion goes by post, so post 11's reply remains.
    dao.deleteRepliesByPostId(10);
    assertTrue(dao.queryReplies(10).isEmpty());
    assertEquals(1, dao.queryReplies(11).size());

    dao.clearPosts();
    assertTrue(dao.queryPosts().isEmpty());
  }

  /**
   * The body is "m" plus the packet id, so a preview's latestMsg shows which chat is latest. For
   * example, chat "c" has the body "mc".
   */
  private static Chat chat(String packetId, int userId, boolean isOut, String status, long date) {
    Chat chat = new Chat();
    chat.packetId = packetId;
    chat.userId = userId;
    chat.msg = "m" + packetId;
    chat.isOut = isOut;
    chat.status = status;
    chat.date = new Date(date);
    return chat;
  }

  /**
   * User 8 has two incoming new chats and one outgoing chat. User 9 has one incoming new chat and
   * no saved user.
   */
  @Test public void chatPreviewsCountUnreadUntilRead() {
    dao.saveUser(user(8, "eight"));
    dao.saveChat(chat("a", 8, false, Chat.STATUS_NEW, 100));
    dao.saveChat(chat("b", 8, false, Chat.STATUS_NEW, 200));
    dao.saveChat(chat("c", 8, true, Chat.STATUS_SENT_OR_READ, 300));
    dao.saveChat(chat("d", 9, false, Chat.STATUS_NEW, 250));

    List<ChatPreview> previews = dao.queryChatPreviews();
    // Previews go by latest date. User 8's latest chat is at 300, so it comes ahead of user 9,
    // whose latest is at 250.
    assertEquals(2, previews.size());
    ChatPreview preview = previews.get(0);
    assertEquals(8, preview.userId);
    // Only incoming STATUS_NEW chats count as unread, so chats a and b count and the outgoing c
    // does not.
    assertEquals(2, preview.unreadCount);
    assertEquals("mc", preview.latestMsg);
    assertEquals(1, preview.latestIsOut);
    assertEquals("eight", preview.user.name);
    assertEquals(1, previews.get(1).unreadCount);
    // User 9 was never saved, so its preview has no user.
    assertNull(previews.get(1).user);

    // Marks only user 8's chats as read. User 9 keeps its unread count of 1 and its STATUS_NEW.
    dao.setChatsRead(8);
    previews = dao.queryChatPreviews();
    assertEquals(0, previews.get(0).unreadCount);
    assertEquals(1, previews.get(1).unreadCount);
    assertEquals(Chat.STATUS_NEW, previews.get(1).latestStatus);
    // A conversation lists oldest first: a at 100 comes first and c at 300 comes last. Chat a is
    // now read.
    List<Chat> chats = dao.queryChatsByUserId(8);
    assertEquals(3, chats.size());
    assertEquals("a", chats.get(0).packetId);
    assertEquals(Chat.STATUS_SENT_OR_READ, chats.get(0).status);
    assertFalse(chats.get(0).isOut);
    assertTrue(chats.get(2).isOut);
  }

  /** Reading a conversation updates its own preview's latest status; other previews stay. */
  @Test public void readChatsUpdateOnlyTheirOwnPreview() {
    // The latest chats are user 9 at 200, user 8 at 100 and user 7 at 60, which gives the preview
    // order 9, 8, 7 asserted below.
    dao.saveChat(chat("a", 8, false, Chat.STATUS_NEW, 100));
    dao.saveChat(chat("b", 9, false, Chat.STATUS_NEW, 200));
    dao.saveChat(chat("c", 7, false, Chat.STATUS_NEW, 50));
    dao.saveChat(chat("d", 7, true, Chat.STATUS_FAILED, 60));
    // Read marks go only to users 8 and 7, so user 9's preview keeps STATUS_NEW and one unread
    // chat.
    dao.setChatsRead(8);
    dao.setChatsRead(7);
    List<ChatPreview> previews = dao.queryChatPreviews();
    assertEquals(Chat.STATUS_NEW, previews.get(0).latestStatus);
    assertEquals(1, previews.get(0).unreadCount);
    assertEquals(Chat.STATUS_SENT_OR_READ, previews.get(1).latestStatus);
    assertEquals(0, previews.get(1).unreadCount);
    // User 7's latest chat is the outgoing failed chat d. It stays STATUS_FAILED after
    // setChatsRead(7).
    assertEquals(Chat.STATUS_FAILED, previews.get(2).latestStatus);
  }

  @Test public void yellowPagesAndComments() {
    YellowPage page = new YellowPage();
    page.yellowPageId = 30;
    page.name = "Plumber";
    page.category = "repair";
    page.address = "2 Road";
    page.phone = "123";
    YellowPage other = new YellowPage();
    other.yellowPageId = 31;
    other.name = "Baker";
    other.category = "food";
    other.address = "3 Road";
    other.phone = "456";
    dao.saveYellowPages(Arrays.asList(page, other));
    page.likeState = 1;
    page.likedCount = 4;
    dao.saveYellowPage(page);
    // The category filter keeps only the plumber. The second save's likeState and likedCount
    // replaced the batch values.
    List<YellowPage> pages = dao.queryYellowPagesByCategory("repair");
    assertEquals(1, pages.size());
    assertEquals(1, pages.get(0).likeState);
    assertEquals(4, dao.queryYellowPage(30).likedCount);
    assertNull(dao.queryYellowPage(99));

    Comment comment = new Comment();
    comment.commentId = 40;
    comment.content = "good";
    comment.commentableType = "YellowPage";
    comment.commentableId = 30;
    comment.createdAt = new Date(500);
    comment.user = user(12, "critic");
    Comment later = new Comment();
    later.commentId = 41;
    later.content = "fine";
    later.commentableType = "YellowPage";
    later.commentableId = 30;
    later.createdAt = new Date(600);
    later.userId = 13;
    // One comment is saved through the batch path and one through the single path. Only the first
    // carries a user object.
    dao.saveComments(Arrays.asList(comment));
    dao.saveComment(later);
    List<Comment> comments = dao.queryCommentsByYellowPageId(30);
    assertEquals(2, comments.size());
    // Newest first: 600 comes before 500. The later comment had only a userId, so its user is
    // null.
    assertEquals("fine", comments.get(0).content);
    assertNull(comments.get(0).user);
    assertEquals("critic", comments.get(1).user.name);
    assertTrue(dao.queryCommentsByYellowPageId(31).isEmpty());
  }

  /**
   * Notice 50 is saved twice but counts once, so two notices are unread.
   */
  @Test public void noticesAndMessages() {
    dao.savePmMessage(new PmMessage(50, "Water", null, new Date(100)));
    dao.savePmMessage(new PmMessage(51, "Power", "off", new Date(200)));
    dao.savePmMessage(new PmMessage(50, "Water", null, new Date(100)));
    assertEquals(2, dao.getUnreadPmMessageCount());
    // The update replaces notice 50's title and content. After setPmMessagesRead, no notices are
    // unread and notice 50 reads as read.
    dao.updatePmMessage(new PmMessage(50, "Water cut", "no water", null));
    dao.setPmMessagesRead();
    assertEquals(0, dao.getUnreadPmMessageCount());
    List<PmMessage> notices = dao.queryPmMessages();
    assertEquals(2, notices.size());
    // Notice 51 is listed first.
    assertEquals("Power", notices.get(0).title);
    assertEquals("no water", notices.get(1).content);
    assertTrue(notices.get(1).read);

    // An auth message adds one unread message. clearUserData then empties both messages and
    // notices, although it keeps accounts.
    dao.saveMessage(new Message(Message.TYPE_AUTH, "Auth", "ok", new Date(1), "{}"));
    assertEquals(1, dao.getUnreadMessageCount());
    dao.clearUserData();
    assertTrue(dao.queryMessages().isEmpty());
    assertTrue(dao.queryPmMessages().isEmpty());
  }

  @Test public void aShopKeepsItsCityAndCoordinates() {
    Shop shop = new Shop();
    shop.shopId = 60;
    shop.name = "Fruit";
    shop.city = "上海";
    shop.longitude = 121.4737;
    shop.latitude = 31.2304;
    dao.saveShop(shop);
    Shop read = dao.queryShop(60);
    assertEquals("Fruit", read.name);
    assertEquals("上海", read.city);
    // A delta of 0 means the coordinates must come back exactly as saved.
    assertEquals(121.4737, read.longitude, 0);
    assertEquals(31.2304, read.latitude, 0);
    assertNull(dao.queryShop(61));
  }

  /**
   * ShadowCloseGuard records an error for a resource that is not closed. If the error count is
   * unchanged after the three lookups, none of them left a cursor open.
   */
  @Test public void lookupsCloseTheirCursors() {
    // One stored message gives the count and list queries a row to read. Shop 60 does not exist
    // here, so queryShop takes its not-found path.
    dao.saveMessage(new Message(Message.TYPE_AUTH, "Auth", "ok", new Date(1), "{}"));
    int open = ShadowCloseGuard.getErrors().size();
    dao.queryShop(60);
    dao.getUnreadMessageCount();
    dao.queryMessages();
    assertEquals(open, ShadowCloseGuard.getErrors().size());
  }
}
