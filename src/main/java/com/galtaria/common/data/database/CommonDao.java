/*
 * Reads and writes the users, communities, shops and messages tables through a SQLiteOpenHelper,
 * which a subclass must assign to dbHelper before any call. Each read runs a query, copies each
 * row into a model object with a private cursor helper, and closes the cursor. Each write fills
 * ContentValues with the same column names and inserts a new row. Nested Image objects are stored
 * as Gson JSON text, booleans as 1 or 0, and message dates as epoch milliseconds. The readers
 * reverse exactly those encodings, so a column format changed on one side must change on the
 * other.
 */
package com.galtaria.common.data.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.provider.BaseColumns;

import com.google.gson.Gson;
import com.galtaria.common.data.model.Community;
import com.galtaria.common.data.model.Image;
import com.galtaria.common.data.model.Message;
import com.galtaria.common.data.model.Shop;
import com.galtaria.common.data.model.User;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public abstract class CommonDao {
  /**
   * Set by subclasses and left null here, so any method called before it is assigned throws
   * NullPointerException.
   */
  protected SQLiteOpenHelper dbHelper;
  /**
   * Shared by the user and shop readers and writers to convert Image fields to and from JSON text.
   */
  protected Gson gson = new Gson();

  /**
   * Implemented by subclasses; nothing in this class calls it.
   */
  public abstract void clearUserData();

  /**
   * Returns every user row whose user_id differs from the argument, in the table's own order, and
   * an empty list when no other rows exist. The id is bound as text through the ? placeholder.
   */
  public List<User> queryUsersExceptId(int exceptUserId) {
    SQLiteDatabase db = dbHelper.getWritableDatabase();
    String whereClause = CommonDBContract.UserColumns.USER_ID + " != ?";
    String[] whereArgs = new String[]{exceptUserId + ""};
    Cursor cursor = db.query(CommonDBContract.CommonTables.USERS, null, whereClause, whereArgs, null, null, null,
        null);
    List<User> users = new ArrayList<>();
    while (cursor.moveToNext()) {
      users.add(getUserFromCursor(cursor));
    }
    cursor.close();
    return users;
  }

  public User queryUser(int userId) {
    SQLiteDatabase db = dbHelper.getWritableDatabase();
    String whereClause = CommonDBContract.UserColumns.USER_ID + " = ?";
    String[] whereArgs = new String[]{userId + ""};
    Cursor cursor = db.query(CommonDBContract.CommonTables.USERS, null, whereClause, whereArgs, null, null, null,
        null);
    User user = null;
    // Only the first matching row is mapped, and no match yields null.
    if (cursor.moveToFirst()) {
      user = getUserFromCursor(cursor);
    }
    cursor.close();
    return user;
  }

  /**
   * Expects the cursor on a row that holds every users column. getColumnIndex returns -1 for a
   * missing column, and the get call that follows then fails. Avatar and background go through
   * Gson, so the stored text null, which saveUser writes for a null Image, comes back as a null
   * field.
   */
  private User getUserFromCursor(Cursor cursor) {
    User user = new User();
    user.userId = cursor.getInt(cursor.getColumnIndex(CommonDBContract.UserColumns.USER_ID));
    user.mobilePhone = cursor.getString(cursor.getColumnIndex(CommonDBContract.UserColumns.MOBILE_PHONE));
    user.name = cursor.getString(cursor.getColumnIndex(CommonDBContract.UserColumns.NAME));
    user.gender = cursor.getInt(cursor.getColumnIndex(CommonDBContract.UserColumns.GENDER));
    user.signature = cursor.getString(cursor.getColumnIndex(CommonDBContract.UserColumns.SIGNATURE));
    user.avatar = gson.fromJson(cursor.getString(cursor.getColumnIndex(CommonDBContract.UserColumns.AVATAR)),
        Image.class);
    user.background = gson.fromJson(cursor.getString(cursor.getColumnIndex(CommonDBContract.UserColumns.BACKGROUND)),
        Image.class);
    user.communityId = cursor.getInt(cursor.getColumnIndex(CommonDBContract.UserColumns.COMMUNITY_ID));
    // Any stored value above zero reads as true; saveUser writes true as 1 and false as 0.
    user.communityConfirmed = cursor
        .getInt(cursor.getColumnIndex(CommonDBContract.UserColumns.COMMUNITY_CONFIRMED)) > 0;
    user.merchantId = cursor.getInt(cursor.getColumnIndex(CommonDBContract.UserColumns.MERCHANT_ID));
    user.userType = cursor.getString(cursor.getColumnIndex(CommonDBContract.UserColumns.USER_TYPE));
    return user;
  }

  public void saveUsers(List<User> users) {
    SQLiteDatabase db = dbHelper.getWritableDatabase();
    // All inserts share one transaction. An exception from any user is printed and swallowed,
    // setTransactionSuccessful is skipped, and endTransaction rolls back every row of this batch,
    // while the method still returns normally.
    db.beginTransaction();
    try {
      for (User user : users) {
        saveUser(db, user);
      }
      db.setTransactionSuccessful();
    } catch (Exception e) {
      e.printStackTrace();
    } finally {
      db.endTransaction();
    }
  }

  /**
   * A single insert with no transaction of its own.
   */
  public void saveUser(User user) {
    SQLiteDatabase db = dbHelper.getWritableDatabase();
    saveUser(db, user);
  }

  /**
   * Returns the first community with this id, or null when none is stored.
   */
  public Community getCommunity(int communityId) {
    SQLiteDatabase db = dbHelper.getWritableDatabase();
    String whereClause = CommonDBContract.CommunityColumns.COMMUNITY_ID + " = ?";
    String[] whereArgs = new String[]{communityId + ""};
    Cursor cursor = db.query(CommonDBContract.CommonTables.COMMUNITIES, null, whereClause,
        whereArgs, null, null, null, null);
    Community community = null;
    if (cursor.moveToFirst()) {
      community = getCommunity(cursor);
    }
    cursor.close();
    return community;
  }

  private Community getCommunity(Cursor cursor) {
    Community community = new Community();
    community.communityId = cursor
        .getInt(cursor.getColumnIndex(CommonDBContract.CommunityColumns.COMMUNITY_ID));
    community.name = cursor.getString(cursor.getColumnIndex(CommonDBContract.CommunityColumns.NAME));
    // Coordinates are read back with getFloat, so any digits beyond float precision are dropped.
    community.longitude = cursor
        .getFloat(cursor.getColumnIndex(CommonDBContract.CommunityColumns.LONGITUDE));
    community.latitude = cursor
        .getFloat(cursor.getColumnIndex(CommonDBContract.CommunityColumns.LATITUDE));
    community.pmCompanyId = cursor
        .getInt(cursor.getColumnIndex(CommonDBContract.CommunityColumns.PM_COMPANY_ID));
    community.city = cursor.getString(cursor.getColumnIndex(CommonDBContract.CommunityColumns.CITY));
    community.address = cursor
        .getString(cursor.getColumnIndex(CommonDBContract.CommunityColumns.ADDRESS));
    community.logo = cursor.getString(cursor.getColumnIndex(CommonDBContract.CommunityColumns.LOGO));
    community.repairPhone = cursor
        .getString(cursor.getColumnIndex(CommonDBContract.CommunityColumns.REPAIR_PHONE));
    community.complaintPhone = cursor
        .getString(cursor.getColumnIndex(CommonDBContract.CommunityColumns.COMPLAINT_PHONE));
    return community;
  }

  /**
   * Always inserts a new row; it never updates an existing row that has the same id.
   */
  public void saveCommunity(Community community) {
    SQLiteDatabase db = dbHelper.getWritableDatabase();
    ContentValues values = new ContentValues();
    values.put(CommonDBContract.CommunityColumns.COMMUNITY_ID, community.communityId);
    values.put(CommonDBContract.CommunityColumns.NAME, community.name);
    values.put(CommonDBContract.CommunityColumns.LONGITUDE, community.longitude);
    values.put(CommonDBContract.CommunityColumns.LATITUDE, community.latitude);
    values.put(CommonDBContract.CommunityColumns.PM_COMPANY_ID, community.pmCompanyId);
    values.put(CommonDBContract.CommunityColumns.CITY, community.city);
    values.put(CommonDBContract.CommunityColumns.ADDRESS, community.address);
    values.put(CommonDBContract.CommunityColumns.LOGO, community.logo);
    values.put(CommonDBContract.CommunityColumns.REPAIR_PHONE, community.repairPhone);
    values.put(CommonDBContract.CommunityColumns.COMPLAINT_PHONE, community.complaintPhone);
    db.insert(CommonDBContract.CommonTables.COMMUNITIES, null, values);
  }

  /**
   * Takes the database from the caller so that saveUsers can run many of these inside its
   * transaction. gson.toJson(null) writes the text null for a missing image.
   */
  protected void saveUser(SQLiteDatabase db, User user) {
    ContentValues values = new ContentValues();
    values.put(CommonDBContract.UserColumns.USER_ID, user.userId);
    values.put(CommonDBContract.UserColumns.MOBILE_PHONE, user.mobilePhone);
    values.put(CommonDBContract.UserColumns.NAME, user.name);
    values.put(CommonDBContract.UserColumns.GENDER, user.gender);
    values.put(CommonDBContract.UserColumns.SIGNATURE, user.signature);
    values.put(CommonDBContract.UserColumns.AVATAR, gson.toJson(user.avatar));
    values.put(CommonDBContract.UserColumns.BACKGROUND, gson.toJson(user.background));
    values.put(CommonDBContract.UserColumns.COMMUNITY_ID, user.communityId);
    values.put(CommonDBContract.UserColumns.COMMUNITY_CONFIRMED, user.communityConfirmed);
    values.put(CommonDBContract.UserColumns.MERCHANT_ID, user.merchantId);
    values.put(CommonDBContract.UserColumns.USER_TYPE, user.userType);
    // SQLiteDatabase.insert returns -1 instead of throwing when a row is rejected. The result is
    // ignored, so callers such as saveUsers carry on and commit the other rows.
    db.insert(CommonDBContract.CommonTables.USERS, null, values);
  }

  /**
   * Deletes every row of users; communities, shops and messages are left untouched.
   */
  public void clearUsers() {
    SQLiteDatabase db = dbHelper.getWritableDatabase();
    db.delete(CommonDBContract.CommonTables.USERS, null, null);
  }

  /**
   * Returns null when no shop has this id; when several match, the first is mapped.
   */
  public Shop queryShop(int shopId) {
    SQLiteDatabase db = dbHelper.getWritableDatabase();
    String whereClause = CommonDBContract.ShopColumns.SHOP_ID + " = ?";
    String[] whereArgs = new String[]{shopId + ""};
    Cursor cursor = db.query(CommonDBContract.CommonTables.SHOPS, null,
        whereClause, whereArgs, null, null, null);
    Shop shop = null;
    if (cursor.moveToFirst()) {
      shop = getShopFromCursor(cursor);
    }
    cursor.close();
    return shop;
  }

  /**
   * Unlike communities, shop coordinates are read as double, while distance and the three price
   * fields are read as int.
   */
  private Shop getShopFromCursor(Cursor cursor) {
    Shop shop = new Shop();
    shop.shopId = cursor.getInt(cursor.getColumnIndex(CommonDBContract.ShopColumns.SHOP_ID));
    shop.name = cursor.getString(cursor.getColumnIndex(CommonDBContract.ShopColumns.NAME));
    shop.avatar = gson.fromJson(
        cursor.getString(cursor.getColumnIndex(CommonDBContract.ShopColumns.AVATAR)),
        Image.class);
    shop.address = cursor.getString(cursor.getColumnIndex(CommonDBContract.ShopColumns.ADDRESS));
    shop.phone = cursor.getString(cursor.getColumnIndex(CommonDBContract.ShopColumns.PHONE));
    shop.city = cursor.getString(cursor.getColumnIndex(CommonDBContract.ShopColumns.CITY));
    shop.longitude = cursor.getDouble(cursor.getColumnIndex(CommonDBContract.ShopColumns.LONGITUDE));
    shop.latitude = cursor.getDouble(cursor.getColumnIndex(CommonDBContract.ShopColumns.LATITUDE));
    shop.distance = cursor.getInt(cursor.getColumnIndex(CommonDBContract.ShopColumns.DISTANCE));
    shop.startTime = cursor.getString(cursor.getColumnIndex(CommonDBContract.ShopColumns.START_TIME));
    shop.endTime = cursor.getString(cursor.getColumnIndex(CommonDBContract.ShopColumns.END_TIME));
    shop.deliveryFee = cursor.getInt(cursor.getColumnIndex(CommonDBContract.ShopColumns.DELIVERY_FEE));
    shop.thresholdPrice = cursor.getInt(cursor.getColumnIndex(CommonDBContract.ShopColumns.THRESHOLD_PRICE));
    shop.freeDeliveryPrice = cursor.getInt(cursor.getColumnIndex(CommonDBContract.ShopColumns.FREE_DELIVERY_PRICE));
    return shop;
  }

  public void saveShops(List<Shop> shops) {
    SQLiteDatabase db = dbHelper.getWritableDatabase();
    // saveShop fetches the database again from dbHelper. The helper hands back the same open
    // database, so those inserts run on this thread inside this transaction. Any exception is
    // printed and the whole batch is rolled back, as in saveUsers.
    db.beginTransaction();
    try {
      for (Shop shop : shops) {
        saveShop(shop);
      }
      db.setTransactionSuccessful();
    } catch (Exception e) {
      e.printStackTrace();
    } finally {
      db.endTransaction();
    }
  }

  /**
   * The avatar is the only field encoded, as Gson JSON text; all other fields are stored as given.
   */
  public void saveShop(Shop shop) {
    SQLiteDatabase db = dbHelper.getWritableDatabase();
    ContentValues values = new ContentValues();
    values.put(CommonDBContract.ShopColumns.SHOP_ID, shop.shopId);
    values.put(CommonDBContract.ShopColumns.NAME, shop.name);
    values.put(CommonDBContract.ShopColumns.START_TIME, shop.startTime);
    values.put(CommonDBContract.ShopColumns.END_TIME, shop.endTime);
    values.put(CommonDBContract.ShopColumns.ADDRESS, shop.address);
    values.put(CommonDBContract.ShopColumns.PHONE, shop.phone);
    values.put(CommonDBContract.ShopColumns.CITY, shop.city);
    values.put(CommonDBContract.ShopColumns.LONGITUDE, shop.longitude);
    values.put(CommonDBContract.ShopColumns.LATITUDE, shop.latitude);
    values.put(CommonDBContract.ShopColumns.DISTANCE, shop.distance);
    values.put(CommonDBContract.ShopColumns.DELIVERY_FEE, shop.deliveryFee);
    values.put(CommonDBContract.ShopColumns.THRESHOLD_PRICE, shop.thresholdPrice);
    values.put(CommonDBContract.ShopColumns.FREE_DELIVERY_PRICE, shop.freeDeliveryPrice);
    values.put(CommonDBContract.ShopColumns.AVATAR, gson.toJson(shop.avatar));
    db.insert(CommonDBContract.CommonTables.SHOPS, null, values);
  }


  /**
   * Runs count(1) over rows where read = 0. For example, 5 stored messages of which 2 were marked
   * read gives 3.
   */
  public int getUnreadMessageCount() {
    SQLiteDatabase db = dbHelper.getWritableDatabase();
    String whereClause = CommonDBContract.MessageColumns.READ + " = 0";
    Cursor cursor = db.query(CommonDBContract.CommonTables.MESSAGES, new String[]{"count(1)"},
        whereClause, null, null, null, null);
    // An aggregate query returns one row even on an empty table, so this branch normally yields
    // the count, which is 0 for an empty table.
    if (cursor.moveToFirst()) {
      int count = cursor.getInt(0);
      cursor.close();
      return count;
    } else {
      cursor.close();
      return 0;
    }
  }

  public List<Message> queryMessages() {
    SQLiteDatabase db = dbHelper.getWritableDatabase();
    // Highest _ID first, so later inserts come first when ids rise with each insert.
    String orderBy = BaseColumns._ID + " DESC";
    Cursor cursor = db.query(CommonDBContract.CommonTables.MESSAGES, null, null, null, null, null, orderBy,
        null);
    List<Message> messages = new ArrayList<>();
    while (cursor.moveToNext()) {
      messages.add(getMessageFromCursor(cursor));
    }
    cursor.close();
    return messages;
  }

  private Message getMessageFromCursor(Cursor cursor) {
    Message message = new Message();
    message.messageId = cursor.getInt(cursor.getColumnIndex(BaseColumns._ID));
    message.type = cursor.getString(cursor.getColumnIndex(CommonDBContract.MessageColumns.TYPE));
    message.title = cursor.getString(cursor.getColumnIndex(CommonDBContract.MessageColumns.TITLE));
    message.content = cursor
        .getString(cursor.getColumnIndex(CommonDBContract.MessageColumns.CONTENT));
    // The date column holds epoch milliseconds as saved by saveMessage; for example, a stored 0
    // becomes the epoch start.
    message.date = new Date(
        cursor.getLong(cursor.getColumnIndex(CommonDBContract.MessageColumns.DATE)));
    message.read = cursor.getInt(
        cursor.getColumnIndex(CommonDBContract.MessageColumns.READ)) > 0;
    message.entire = cursor.getString(
        cursor.getColumnIndex(CommonDBContract.MessageColumns.ENTIRE));
    return message;
  }

  /**
   * There is no where clause, so every message row is marked read and getUnreadMessageCount then
   * returns 0.
   */
  public void setMessagesRead() {
    SQLiteDatabase db = dbHelper.getWritableDatabase();
    ContentValues values = new ContentValues();
    values.put(CommonDBContract.MessageColumns.READ, 1);
    db.update(CommonDBContract.CommonTables.MESSAGES, values, null, null);
  }

  /**
   * _ID is not set, so the database assigns it. message.date must be non-null because getTime is
   * called on it, and read is stored as 1 or 0.
   */
  public void saveMessage(Message message) {
    SQLiteDatabase db = dbHelper.getWritableDatabase();
    ContentValues values = new ContentValues();
    values.put(CommonDBContract.MessageColumns.TYPE, message.type);
    values.put(CommonDBContract.MessageColumns.DATE, message.date.getTime());
    values.put(CommonDBContract.MessageColumns.TITLE, message.title);
    values.put(CommonDBContract.MessageColumns.CONTENT, message.content);
    values.put(CommonDBContract.MessageColumns.ENTIRE, message.entire);
    values.put(CommonDBContract.MessageColumns.READ, message.read);
    db.insert(CommonDBContract.CommonTables.MESSAGES, null, values);
  }
}
