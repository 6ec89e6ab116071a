/*
 * Maps the app's model objects to rows of its SQLite tables and back, using dbHelper, gson,
 * queryUser, saveUser, getCommunity and saveCommunity from CommonDao. Most reads go through the
 * query helper, which hands each cursor row to a reader lambda; list saves go through saveAll,
 * which wraps the single-item save methods in one transaction. Posts, replies, comments and chat
 * previews get their user by calling queryUser once per row, so a user must be saved to be read
 * back with them. Images are kept as JSON text, dates as epoch milliseconds and booleans as 1 or
 * 0.
 */
package com.galtaria.app.data.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;

import com.galtaria.app.data.database.DBContract.AccountColumns;
import com.galtaria.app.data.database.DBContract.ChatColumns;
import com.galtaria.app.data.database.DBContract.ChatPreviewColumns;
import com.galtaria.app.data.database.DBContract.CommentColumns;
import com.galtaria.app.data.database.DBContract.PmMessageColumns;
import com.galtaria.app.data.database.DBContract.PostColumns;
import com.galtaria.app.data.database.DBContract.ReplyColumns;
import com.galtaria.app.data.database.DBContract.Tables;
import com.galtaria.app.data.database.DBContract.YellowPageColumns;
import com.galtaria.app.data.model.Account;
import com.galtaria.app.data.model.database.Chat;
import com.galtaria.app.data.model.database.ChatPreview;
import com.galtaria.app.data.model.database.Comment;
import com.galtaria.app.data.model.database.PmMessage;
import com.galtaria.app.data.model.database.Post;
import com.galtaria.app.data.model.database.Reply;
import com.galtaria.app.data.model.database.YellowPage;
import com.galtaria.common.data.database.CommonDao;
import com.galtaria.common.data.model.Image;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;

import rx.functions.Action1;
import rx.functions.Func1;

/**
 * The app's tables over DBHelper. Rows with the same server id replace each other through the
 * tables' UNIQUE ... ON CONFLICT REPLACE keys, so plain inserts save or replace. Users met with a
 * post, reply or comment are saved in the users table and read back from it.
 */
@Singleton
public class Dao extends CommonDao {
  /**
   * Gson needs a Type to read back a generic list; this one turns the stored post images into a
   * List<Image>.
   */
  private static final Type IMAGE_LIST = new TypeToken<List<Image>>() {}.getType();

  @Inject
  public Dao(Context context) {
    // dbHelper is not declared here, so it comes from CommonDao; every method below opens the
    // database through it.
    dbHelper = new DBHelper(context);
  }

  /**
   * Everything but the accounts and communities, so the account just saved stays.
   */
  @Override
  public void clearUserData() {
    // Each table is emptied by its own delete, with no transaction around them.
    clear(Tables.POSTS, Tables.REPLIES, Tables.CHATS, Tables.CHAT_PREVIEWS, Tables.YELLOW_PAGES,
        Tables.COMMENTS, Tables.PM_MESSAGES, Tables.MESSAGES, Tables.USERS, Tables.SHOPS);
  }

  /**
   * Takes the account out of its community and drops what was cached for that community.
   */
  public void clearCommunity(Account account) {
    account.communityId = 0;
    account.community = null;
    account.communityConfirmed = false;
    // Saved before the tables are cleared. With community now null, saveAccount leaves the stored
    // communities as they are.
    saveAccount(account);
    // Unlike clearUserData, this keeps chats, chat previews and both message tables.
    clear(Tables.POSTS, Tables.REPLIES, Tables.YELLOW_PAGES, Tables.COMMENTS, Tables.USERS,
        Tables.SHOPS);
  }

  public void clearPosts() {
    clear(Tables.POSTS);
  }

  private void clear(String... tables) {
    SQLiteDatabase db = dbHelper.getWritableDatabase();
    for (String table : tables) {
      // A null where clause deletes every row of the table.
      db.delete(table, null, null);
    }
  }

  // ---------------- account ----------------

  /**
   * Returns null when no account of this user is stored. The community comes from the communities
   * table.
   */
  public Account getAccount(int userId) {
    // The id is passed as a bound "?" argument, turned into text with + "".
    List<Account> accounts = query(Tables.ACCOUNTS, AccountColumns.USER_ID + " = ?",
        new String[]{userId + ""}, null, cursor -> {
          Account account = new Account();
          account.userId = getInt(cursor, AccountColumns.USER_ID);
          account.mobilePhone = getString(cursor, AccountColumns.MOBILE_PHONE);
          account.name = getString(cursor, AccountColumns.NAME);
          account.gender = getInt(cursor, AccountColumns.GENDER);
          account.signature = getString(cursor, AccountColumns.SIGNATURE);
          // A null avatar was stored by gson as the text "null", and gson reads that back as null.
          account.avatar = gson.fromJson(getString(cursor, AccountColumns.AVATAR), Image.class);
          account.background = gson.fromJson(getString(cursor, AccountColumns.BACKGROUND), Image.class);
          account.communityId = getInt(cursor, AccountColumns.COMMUNITY_ID);
          // Booleans are stored as integers; any value above 0 reads as true.
          account.communityConfirmed = getInt(cursor, AccountColumns.COMMUNITY_CONFIRMED) > 0;
          account.merchantId = getInt(cursor, AccountColumns.MERCHANT_ID);
          account.userType = getString(cursor, AccountColumns.USER_TYPE);
          account.password = getString(cursor, AccountColumns.PASSWORD);
          return account;
        });
    if (accounts.isEmpty()) {
      return null;
    }
    // Only the first matching row is used.
    Account account = accounts.get(0);
    // The community is looked up by id through CommonDao rather than stored in this row.
    account.community = getCommunity(account.communityId);
    return account;
  }

  /**
   * password must not be null. A null community leaves the stored communities as they are.
   */
  public void saveAccount(Account account) {
    SQLiteDatabase db = dbHelper.getWritableDatabase();
    ContentValues values = new ContentValues();
    values.put(AccountColumns.USER_ID, account.userId);
    values.put(AccountColumns.MOBILE_PHONE, account.mobilePhone);
    values.put(AccountColumns.NAME, account.name);
    values.put(AccountColumns.GENDER, account.gender);
    values.put(AccountColumns.SIGNATURE, account.signature);
    values.put(AccountColumns.AVATAR, gson.toJson(account.avatar));
    values.put(AccountColumns.BACKGROUND, gson.toJson(account.background));
    values.put(AccountColumns.COMMUNITY_ID, account.communityId);
    // ContentValues stores the boolean as 1 or 0, which getAccount reads back with > 0.
    values.put(AccountColumns.COMMUNITY_CONFIRMED, account.communityConfirmed);
    values.put(AccountColumns.MERCHANT_ID, account.merchantId);
    values.put(AccountColumns.USER_TYPE, account.userType);
    values.put(AccountColumns.PASSWORD, account.password);
    // insert reports a failed write by returning -1 instead of throwing, and the result is not
    // checked here.
    db.insert(Tables.ACCOUNTS, null, values);
    // The account row is written first; the community is only saved when one is attached.
    if (account.community != null) {
      saveCommunity(account.community);
    }
  }

  // ---------------- posts and replies ----------------

  /**
   * Newest first, as the lists page on from their last item.
   */
  public List<Post> queryPosts() {
    // created_at holds epoch milliseconds, so sorting it in descending order gives newest first.
    return query(Tables.POSTS, null, null, PostColumns.CREATED_AT + " DESC", this::getPost);
  }

  public List<Post> queryPostsByUserId(int userId) {
    return query(Tables.POSTS, PostColumns.USER_ID + " = ?", new String[]{userId + ""},
        PostColumns.CREATED_AT + " DESC", this::getPost);
  }

  /**
   * Returns null when no post has this id.
   */
  public Post queryPost(int postId) {
    List<Post> posts = query(Tables.POSTS, PostColumns.POST_ID + " = ?", new String[]{postId + ""},
        null, this::getPost);
    // The first match or null; the id is bound as text.
    return posts.isEmpty() ? null : posts.get(0);
  }

  private Post getPost(Cursor cursor) {
    Post post = new Post();
    post.postId = getInt(cursor, PostColumns.POST_ID);
    post.userId = getInt(cursor, PostColumns.USER_ID);
    post.likedCount = getInt(cursor, PostColumns.LIKED_COUNT);
    post.liked = getInt(cursor, PostColumns.LIKED) > 0;
    // Dates go in as getTime() milliseconds and come back through getLong.
    post.createdAt = new Date(cursor.getLong(cursor.getColumnIndex(PostColumns.CREATED_AT)));
    post.subject = getString(cursor, PostColumns.SUBJECT);
    post.content = getString(cursor, PostColumns.CONTENT);
    post.replyCount = getInt(cursor, PostColumns.REPLY_COUNT);
    post.images = gson.fromJson(getString(cursor, PostColumns.IMAGES), IMAGE_LIST);
    // One extra query per post. user is null when that user's row is not stored.
    post.user = queryUser(post.userId);
    return post;
  }

  public void savePosts(List<Post> posts) {
    // All posts are saved in one transaction; see saveAll for what a failure does.
    saveAll(posts, this::savePost);
  }

  /**
   * createdAt must not be null. The post's user, when it has one, replaces that user's row.
   */
  public void savePost(Post post) {
    SQLiteDatabase db = dbHelper.getWritableDatabase();
    if (post.user != null) {
      // The user is written with the same database object before the post row.
      saveUser(db, post.user);
    }
    ContentValues values = new ContentValues();
    values.put(PostColumns.POST_ID, post.postId);
    // The embedded user's id wins over post.userId, so the row points to the user just saved.
    values.put(PostColumns.USER_ID, post.user != null ? post.user.userId : post.userId);
    values.put(PostColumns.LIKED_COUNT, post.likedCount);
    values.put(PostColumns.LIKED, post.liked);
    values.put(PostColumns.CREATED_AT, post.createdAt.getTime());
    values.put(PostColumns.SUBJECT, post.subject);
    values.put(PostColumns.CONTENT, post.content);
    values.put(PostColumns.REPLY_COUNT, post.replyCount);
    // A null image list is stored as "null" and reads back as null.
    values.put(PostColumns.IMAGES, gson.toJson(post.images));
    db.insert(Tables.POSTS, null, values);
  }

  /**
   * Replies of one post, newest first, each with its stored user or null.
   */
  public List<Reply> queryReplies(int postId) {
    return query(Tables.REPLIES, ReplyColumns.POST_ID + " = ?", new String[]{postId + ""},
        ReplyColumns.CREATED_AT + " DESC", cursor -> {
          Reply reply = new Reply();
          reply.replyId = getInt(cursor, ReplyColumns.REPLY_ID);
          reply.postId = getInt(cursor, ReplyColumns.POST_ID);
          reply.userId = getInt(cursor, ReplyColumns.USER_ID);
          reply.likedCount = getInt(cursor, ReplyColumns.LIKED_COUNT);
          reply.liked = getInt(cursor, ReplyColumns.LIKED) > 0;
          reply.createdAt = new Date(cursor.getLong(cursor.getColumnIndex(ReplyColumns.CREATED_AT)));
          reply.content = getString(cursor, ReplyColumns.CONTENT);
          reply.user = queryUser(reply.userId);
          return reply;
        });
  }

  public void deleteRepliesByPostId(int postId) {
    SQLiteDatabase db = dbHelper.getWritableDatabase();
    // Deletes every stored reply of the post and leaves the post row in place.
    db.delete(Tables.REPLIES, ReplyColumns.POST_ID + " = ?", new String[]{postId + ""});
  }

  public void saveReplies(List<Reply> replies) {
    saveAll(replies, this::saveReply);
  }

  /**
   * createdAt must not be null. The reply's user, when it has one, replaces that user's row.
   */
  public void saveReply(Reply reply) {
    SQLiteDatabase db = dbHelper.getWritableDatabase();
    if (reply.user != null) {
      saveUser(db, reply.user);
    }
    ContentValues values = new ContentValues();
    values.put(ReplyColumns.REPLY_ID, reply.replyId);
    values.put(ReplyColumns.POST_ID, reply.postId);
    // As in savePost, the embedded user's id wins over reply.userId.
    values.put(ReplyColumns.USER_ID, reply.user != null ? reply.user.userId : reply.userId);
    values.put(ReplyColumns.LIKED_COUNT, reply.likedCount);
    values.put(ReplyColumns.LIKED, reply.liked);
    values.put(ReplyColumns.CREATED_AT, reply.createdAt.getTime());
    values.put(ReplyColumns.CONTENT, reply.content);
    db.insert(Tables.REPLIES, null, values);
  }

  // ---------------- chats ----------------

  /**
   * The chats_insert trigger keeps chat_previews: one row per user with the latest chat and the
   * count of incoming chats still "new".
   */
  public void saveChat(Chat chat) {
    SQLiteDatabase db = dbHelper.getWritableDatabase();
    ContentValues values = new ContentValues();
    values.put(ChatColumns.PACKET_ID, chat.packetId);
    values.put(ChatColumns.USER_ID, chat.userId);
    values.put(ChatColumns.MSG, chat.msg);
    // date must not be null, since its milliseconds are stored.
    values.put(ChatColumns.DATE, chat.date.getTime());
    values.put(ChatColumns.IS_OUT, chat.isOut);
    values.put(ChatColumns.STATUS, chat.status);
    // This insert is what fires chats_insert and so updates the preview row.
    db.insert(Tables.CHATS, null, values);
  }

  /**
   * Oldest first, as a conversation reads.
   */
  public List<Chat> queryChatsByUserId(int userId) {
    // Sorted by date in milliseconds, oldest first.
    return query(Tables.CHATS, ChatColumns.USER_ID + " = ?", new String[]{userId + ""},
        ChatColumns.DATE + " ASC", cursor -> {
          Chat chat = new Chat();
          chat.packetId = getString(cursor, ChatColumns.PACKET_ID);
          chat.userId = getInt(cursor, ChatColumns.USER_ID);
          chat.msg = getString(cursor, ChatColumns.MSG);
          chat.date = new Date(cursor.getLong(cursor.getColumnIndex(ChatColumns.DATE)));
          chat.isOut = getInt(cursor, ChatColumns.IS_OUT) > 0;
          chat.status = getString(cursor, ChatColumns.STATUS);
          return chat;
        });
  }

  /**
   * Marks the user's incoming new chats read and zeroes the preview's unread count.
   */
  public void setChatsRead(int userId) {
    SQLiteDatabase db = dbHelper.getWritableDatabase();
    ContentValues values = new ContentValues();
    values.put(ChatColumns.STATUS, Chat.STATUS_SENT_OR_READ);
    // Only incoming chats (is_out = 0) that are still "new" change; outgoing chats kept as "new"
    // because they were not sent keep that status. Example: user 7 has two incoming "new" chats
    // and one unsent outgoing chat, so two rows change.
    db.update(Tables.CHATS, values, ChatColumns.USER_ID + " = ? AND " + ChatColumns.IS_OUT
        + " = 0 AND " + ChatColumns.STATUS + " = ?", new String[]{userId + "", Chat.STATUS_NEW});
    values = new ContentValues();
    values.put(ChatPreviewColumns.UNREAD_COUNT, 0);
    // The update above is not an insert, so chats_insert does not fire; the preview's count is set
    // to 0 here instead.
    db.update(Tables.CHAT_PREVIEWS, values, ChatPreviewColumns.USER_ID + " = ?",
        new String[]{userId + ""});
  }

  /**
   * One preview per conversation, latest first.
   */
  public List<ChatPreview> queryChatPreviews() {
    return query(Tables.CHAT_PREVIEWS, null, null, ChatPreviewColumns.LATEST_DATE + " DESC", cursor -> {
      ChatPreview preview = new ChatPreview();
      preview.userId = getInt(cursor, ChatPreviewColumns.USER_ID);
      preview.unreadCount = getInt(cursor, ChatPreviewColumns.UNREAD_COUNT);
      preview.latestDate = new Date(cursor.getLong(cursor.getColumnIndex(ChatPreviewColumns.LATEST_DATE)));
      preview.latestMsg = getString(cursor, ChatPreviewColumns.LATEST_MSG);
      preview.latestPacketId = getString(cursor, ChatPreviewColumns.LATEST_PACKET_ID);
      preview.latestStatus = getString(cursor, ChatPreviewColumns.LATEST_STATUS);
      // latestIsOut is kept as the raw stored integer and is not turned into a boolean.
      preview.latestIsOut = getInt(cursor, ChatPreviewColumns.LATEST_IS_OUT);
      // Each preview gets its user through one extra query, or null when none is stored.
      preview.user = queryUser(preview.userId);
      return preview;
    });
  }

  // ---------------- yellow pages and comments ----------------

  public List<YellowPage> queryYellowPagesByCategory(String category) {
    // Exact match on category, ordered by yellow_page_id ascending.
    return query(Tables.YELLOW_PAGES, YellowPageColumns.CATEGORY + " = ?", new String[]{category},
        YellowPageColumns.YELLOW_PAGE_ID, this::getYellowPage);
  }

  /**
   * Returns null when no yellow page has this id.
   */
  public YellowPage queryYellowPage(int yellowPageId) {
    List<YellowPage> pages = query(Tables.YELLOW_PAGES, YellowPageColumns.YELLOW_PAGE_ID + " = ?",
        new String[]{yellowPageId + ""}, null, this::getYellowPage);
    // The first match or null.
    return pages.isEmpty() ? null : pages.get(0);
  }

  private YellowPage getYellowPage(Cursor cursor) {
    YellowPage page = new YellowPage();
    page.yellowPageId = getInt(cursor, YellowPageColumns.YELLOW_PAGE_ID);
    page.name = getString(cursor, YellowPageColumns.NAME);
    page.category = getString(cursor, YellowPageColumns.CATEGORY);
    page.address = getString(cursor, YellowPageColumns.ADDRESS);
    page.phone = getString(cursor, YellowPageColumns.PHONE);
    page.likedCount = getInt(cursor, YellowPageColumns.LIKED_COUNT);
    page.dislikedCount = getInt(cursor, YellowPageColumns.DISLIKED_COUNT);
    // likeState is read as the stored integer, with no mapping.
    page.likeState = getInt(cursor, YellowPageColumns.LIKE_STATE);
    return page;
  }

  public void saveYellowPages(List<YellowPage> yellowPages) {
    // One transaction for the whole list.
    saveAll(yellowPages, this::saveYellowPage);
  }

  /**
   * name, category, address and phone are NOT NULL columns: a page lacking one is not stored.
   */
  public void saveYellowPage(YellowPage yellowPage) {
    SQLiteDatabase db = dbHelper.getWritableDatabase();
    ContentValues values = new ContentValues();
    values.put(YellowPageColumns.YELLOW_PAGE_ID, yellowPage.yellowPageId);
    values.put(YellowPageColumns.NAME, yellowPage.name);
    values.put(YellowPageColumns.CATEGORY, yellowPage.category);
    values.put(YellowPageColumns.ADDRESS, yellowPage.address);
    values.put(YellowPageColumns.PHONE, yellowPage.phone);
    values.put(YellowPageColumns.LIKED_COUNT, yellowPage.likedCount);
    values.put(YellowPageColumns.DISLIKED_COUNT, yellowPage.dislikedCount);
    values.put(YellowPageColumns.LIKE_STATE, yellowPage.likeState);
    // When a NOT NULL column is missing, insert catches the constraint error and returns -1, so
    // saveYellowPages goes on with the next page.
    db.insert(Tables.YELLOW_PAGES, null, values);
  }

  /**
   * Newest first. A comment's user is the stored user row, or null.
   */
  public List<Comment> queryCommentsByYellowPageId(int yellowPageId) {
    // Matches on commentable_id alone, newest first by created_at milliseconds.
    return query(Tables.COMMENTS, CommentColumns.COMMENTABLE_ID + " = ?",
        new String[]{yellowPageId + ""}, CommentColumns.CREATED_AT + " DESC", cursor -> {
          Comment comment = new Comment();
          comment.commentId = getInt(cursor, CommentColumns.COMMENT_ID);
          comment.userId = getInt(cursor, CommentColumns.USER_ID);
          comment.content = getString(cursor, CommentColumns.CONTENT);
          comment.commentableType = getString(cursor, CommentColumns.COMMENTABLE_TYPE);
          comment.commentableId = getInt(cursor, CommentColumns.COMMENTABLE_ID);
          comment.createdAt = new Date(cursor.getLong(cursor.getColumnIndex(CommentColumns.CREATED_AT)));
          comment.user = queryUser(comment.userId);
          return comment;
        });
  }

  public void saveComments(List<Comment> comments) {
    // One transaction for the whole list.
    saveAll(comments, this::saveComment);
  }

  /**
   * createdAt must not be null. The comment's user, when it has one, replaces that user's row.
   */
  public void saveComment(Comment comment) {
    SQLiteDatabase db = dbHelper.getWritableDatabase();
    if (comment.user != null) {
      saveUser(db, comment.user);
    }
    ContentValues values = new ContentValues();
    values.put(CommentColumns.COMMENT_ID, comment.commentId);
    // As in savePost, the embedded user's id wins over comment.userId.
    values.put(CommentColumns.USER_ID, comment.user != null ? comment.user.userId : comment.userId);
    values.put(CommentColumns.CONTENT, comment.content);
    values.put(CommentColumns.COMMENTABLE_TYPE, comment.commentableType);
    values.put(CommentColumns.COMMENTABLE_ID, comment.commentableId);
    values.put(CommentColumns.CREATED_AT, comment.createdAt.getTime());
    db.insert(Tables.COMMENTS, null, values);
  }

  // ---------------- property manager's messages ----------------

  /**
   * A message with the same non-zero pushMessageId is replaced. date must not be null.
   */
  public void savePmMessage(PmMessage message) {
    SQLiteDatabase db = dbHelper.getWritableDatabase();
    // With pushMessageId 0 nothing is deleted, so every such message adds a new row.
    if (message.pushMessageId != 0) {
      db.delete(Tables.PM_MESSAGES, PmMessageColumns.PUSH_MESSAGE_ID + " = ?",
          new String[]{message.pushMessageId + ""});
    }
    ContentValues values = new ContentValues();
    values.put(PmMessageColumns.PUSH_MESSAGE_ID, message.pushMessageId);
    values.put(PmMessageColumns.TITLE, message.title);
    values.put(PmMessageColumns.CONTENT, message.content);
    values.put(PmMessageColumns.DATE, message.date.getTime());
    values.put(PmMessageColumns.READ, message.read);
    // The delete and this insert are not in one transaction.
    db.insert(Tables.PM_MESSAGES, null, values);
  }

  /**
   * Writes the fetched title and content into the stored message with the same pushMessageId.
   */
  public void updatePmMessage(PmMessage message) {
    // Only title and content change; read and date stay as stored. No row with this id means
    // nothing changes.
    SQLiteDatabase db = dbHelper.getWritableDatabase();
    ContentValues values = new ContentValues();
    values.put(PmMessageColumns.TITLE, message.title);
    values.put(PmMessageColumns.CONTENT, message.content);
    db.update(Tables.PM_MESSAGES, values, PmMessageColumns.PUSH_MESSAGE_ID + " = ?",
        new String[]{message.pushMessageId + ""});
  }

  /**
   * Newest first. messageId comes from _id.
   */
  public List<PmMessage> queryPmMessages() {
    return query(Tables.PM_MESSAGES, null, null, PmMessageColumns.DATE + " DESC", cursor -> {
      PmMessage message = new PmMessage(getInt(cursor, PmMessageColumns.PUSH_MESSAGE_ID),
          getString(cursor, PmMessageColumns.TITLE), getString(cursor, PmMessageColumns.CONTENT),
          new Date(cursor.getLong(cursor.getColumnIndex(PmMessageColumns.DATE))));
      // _id is the table's row id, separate from pushMessageId.
      message.messageId = getInt(cursor, BaseColumns._ID);
      message.read = getInt(cursor, PmMessageColumns.READ) > 0;
      return message;
    });
  }

  public int getUnreadPmMessageCount() {
    SQLiteDatabase db = dbHelper.getWritableDatabase();
    // Counts rows with read = 0 without loading them.
    Cursor cursor = db.query(Tables.PM_MESSAGES, new String[]{"count(1)"},
        PmMessageColumns.READ + " = 0", null, null, null, null);
    // With no result row the count is 0; the cursor is closed before returning.
    int count = cursor.moveToFirst() ? cursor.getInt(0) : 0;
    cursor.close();
    return count;
  }

  public void setPmMessagesRead() {
    SQLiteDatabase db = dbHelper.getWritableDatabase();
    ContentValues values = new ContentValues();
    values.put(PmMessageColumns.READ, 1);
    // A null where clause marks every stored message read.
    db.update(Tables.PM_MESSAGES, values, null, null);
  }

  // ---------------- helpers ----------------

  /**
   * Every row read by read, or an empty list.
   */
  private <T> List<T> query(String table, String whereClause, String[] whereArgs, String orderBy,
      Func1<Cursor, T> read) {
    SQLiteDatabase db = dbHelper.getWritableDatabase();
    // A null column list reads every column, so the readers can look up any column by name.
    Cursor cursor = db.query(table, null, whereClause, whereArgs, null, null, orderBy);
    List<T> items = new ArrayList<>();
    // The cursor starts before the first row, so each row is read once; an empty result gives an
    // empty list.
    while (cursor.moveToNext()) {
      items.add(read.call(cursor));
    }
    cursor.close();
    return items;
  }

  /**
   * All items go in one transaction, handled as in CommonDao.saveUsers.
   */
  private <T> void saveAll(List<T> items, Action1<T> save) {
    SQLiteDatabase db = dbHelper.getWritableDatabase();
    // The single-item save methods call getWritableDatabase again and get the same open database,
    // so their inserts join this transaction.
    db.beginTransaction();
    try {
      for (T item : items) {
        save.call(item);
      }
      db.setTransactionSuccessful();
    } catch (Exception e) {
      e.printStackTrace();
    } finally {
      db.endTransaction();
    }
  }

  private static int getInt(Cursor cursor, String column) {
    // The column is found by name on each call; a name the cursor lacks gives index -1.
    return cursor.getInt(cursor.getColumnIndex(column));
  }

  private static String getString(Cursor cursor, String column) {
    return cursor.getString(cursor.getColumnIndex(column));
  }
}
