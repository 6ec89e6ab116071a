/*
 * Creates and migrates the app's local SQLite database through Android's SQLiteOpenHelper. On a
 * fresh install onCreate builds the whole version 6 schema at once: the cache tables for users,
 * accounts, communities, posts, replies, chats, chat previews, yellow pages, comments, shops,
 * messages and property messages, plus three triggers. On an older file onUpgrade instead runs its
 * version blocks in order. The triggers keep chat_previews in step with chats, giving one preview
 * row per conversation partner, with that partner's latest inserted message and unread count.
 * Table and column names mostly come from DBContract, though several tables spell theirs out as
 * literals.
 */
package com.galtaria.app.data.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.provider.BaseColumns;

import com.galtaria.app.data.database.DBContract.ChatColumns;
import com.galtaria.app.data.database.DBContract.ChatPreviewColumns;
import com.galtaria.app.data.database.DBContract.ReplyColumns;
import com.galtaria.app.data.database.DBContract.Tables;
import com.galtaria.app.data.database.DBContract.YellowPageColumns;

public class DBHelper extends SQLiteOpenHelper {

    /**
     * Name of the database file; a different name would start an empty database beside the old
     * one.
     */
    public static final String DATABASE_NAME = "youlin.db";

    /**
     * Raising this makes Android call onUpgrade on existing files, so each raise needs a matching
     * block there that leads to the same schema onCreate builds.
     */
    public static final int DATABASE_VERSION = 6;

    /**
     * The null cursor factory selects the default cursor; the file is opened or created only when
     * a readable or writable database is first requested.
     */
    public DBHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * Runs only when the database file does not exist yet, and builds the version 6 schema
     * directly, so none of the onUpgrade blocks run for new installs.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        // UNIQUE ... ON CONFLICT REPLACE makes inserting a user_id that is already stored delete
        // the old row and insert the new one, so inserts act as upserts but give the row a new
        // _id; SQLite treats names case-insensitively, so GENDER and gender are the same column.
        db.execSQL("CREATE TABLE users ("
                + BaseColumns._ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "user_id TEXT NOT NULL,"
                + "mobile_phone TEXT,"
                + "name TEXT NOT NULL,"
                + "GENDER INTEGER DEFAULT 0,"
                + "signature TEXT,"
                + "avatar TEXT,"
                + "background TEXT,"
                + "community_id TEXT,"
                + "community_confirmed"
                + " INTEGER,"
                + "merchant_id INTEGER,"
                + "user_type TEXT,"
                + "UNIQUE (user_id) ON CONFLICT REPLACE)");

        // Same columns as users plus a password that may not be null, so an account row cannot be
        // inserted without one.
        db.execSQL("CREATE TABLE accounts ("
                + BaseColumns._ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "user_id TEXT NOT NULL,"
                + "mobile_phone TEXT,"
                + "name TEXT NOT NULL,"
                + "GENDER"
                + " INTEGER DEFAULT 0,"
                + "signature TEXT,"
                + "avatar TEXT,"
                + "background TEXT,"
                + "community_id TEXT,"
                + "community_confirmed INTEGER,"
                + "merchant_id INTEGER,"
                + "user_type TEXT,"
                + DBContract.AccountColumns.PASSWORD + " TEXT NOT NULL,"
                + "UNIQUE (user_id) ON CONFLICT REPLACE)");

        db.execSQL("CREATE TABLE communities ("
                + BaseColumns._ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "community_id TEXT NOT NULL,"
                + "name TEXT NOT NULL,"
                + "longitude"
                + " REAL DEFAULT 0,"
                + "latitude REAL DEFAULT 0,"
                + "pm_company_id"
                + " INTEGER DEFAULT 0,"
                + "city TEXT,"
                + "address TEXT,"
                + "logo TEXT,"
                + "repair_phone TEXT,"
                + "complaint_phone TEXT,"
                + "UNIQUE (community_id) ON CONFLICT REPLACE)");

        // Post ids are stored as TEXT and made unique, so a post fetched again replaces its cached
        // copy.
        db.execSQL("CREATE TABLE " + Tables.POSTS + " ("
                + BaseColumns._ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                + DBContract.PostColumns.POST_ID + " TEXT NOT NULL,"
                + DBContract.PostColumns.USER_ID + " TEXT NOT NULL,"
                + DBContract.PostColumns.LIKED_COUNT + " INTEGER NOT NULL,"
                + DBContract.PostColumns.LIKED + " INTEGER,"
                + DBContract.PostColumns.CREATED_AT
                + " INTEGER DEFAULT 0,"
                + DBContract.PostColumns.SUBJECT + " TEXT,"
                + DBContract.PostColumns.CONTENT + " TEXT,"
                + DBContract.PostColumns.REPLY_COUNT
                + " INTEGER DEFAULT 0,"
                + DBContract.PostColumns.IMAGES + " TEXT,"
                + "UNIQUE (" + DBContract.PostColumns.POST_ID + ") ON CONFLICT REPLACE)");

        // Replies are keyed by reply_id and point at their post through post_id; no foreign key is
        // declared, so deleting a post leaves its replies in place.
        db.execSQL("CREATE TABLE " + Tables.REPLIES + " ("
                + BaseColumns._ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                + DBContract.ReplyColumns.REPLY_ID + " TEXT NOT NULL,"
                + DBContract.ReplyColumns.POST_ID + " TEXT NOT NULL,"
                + DBContract.ReplyColumns.USER_ID + " TEXT NOT NULL,"
                + DBContract.ReplyColumns.LIKED_COUNT + " INTEGER NOT NULL,"
                + DBContract.ReplyColumns.LIKED + " INTEGER,"
                + DBContract.ReplyColumns.CREATED_AT + " INTEGER DEFAULT 0,"
                + DBContract.ReplyColumns.CONTENT + " TEXT,"
                + "UNIQUE (" + ReplyColumns.REPLY_ID + ") ON CONFLICT REPLACE)");

        // packet_id is unique, so storing a message that is already stored replaces it, and the
        // insert trigger still fires for the new row.
        db.execSQL("CREATE TABLE " + Tables.CHATS + " ("
                + BaseColumns._ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                + ChatColumns.PACKET_ID + " TEXT NOT NULL,"
                + ChatColumns.USER_ID + " TEXT NOT NULL,"
                + ChatColumns.MSG + " TEXT,"
                + ChatColumns.DATE + " INTEGER NOT NULL,"
                + ChatColumns.IS_OUT + " INTEGER NOT NULL,"
                + ChatColumns.STATUS + " TEXT NOT NULL,"
                + "UNIQUE (" + ChatColumns.PACKET_ID + ") ON CONFLICT REPLACE)");

        // user_id is unique here, so the insert trigger's new row replaces that user's earlier
        // preview and each chat partner keeps exactly one preview row.
        db.execSQL("CREATE TABLE " + Tables.CHAT_PREVIEWS + " ("
                + BaseColumns._ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                + ChatPreviewColumns.LATEST_PACKET_ID + " TEXT NOT NULL,"
                + ChatPreviewColumns.USER_ID + " TEXT NOT NULL,"
                + ChatPreviewColumns.LATEST_MSG + " TEXT,"
                + ChatPreviewColumns.LATEST_DATE + " INTEGER NOT NULL,"
                + ChatPreviewColumns.LATEST_IS_OUT + " INTEGER NOT NULL,"
                + ChatPreviewColumns.LATEST_STATUS + " TEXT NOT NULL,"
                + ChatPreviewColumns.UNREAD_COUNT + " INTEGER NOT NULL,"
                + "UNIQUE (" + ChatPreviewColumns.USER_ID + ") ON CONFLICT REPLACE)");

        // Unlike posts, the yellow page id is an INTEGER, and every column is NOT NULL, so rows
        // must supply counts and like_state.
        db.execSQL("CREATE TABLE " + Tables.YELLOW_PAGES + " ("
                + BaseColumns._ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                + YellowPageColumns.YELLOW_PAGE_ID + " INTEGER NOT NULL,"
                + YellowPageColumns.NAME + " TEXT NOT NULL,"
                + YellowPageColumns.CATEGORY + " TEXT NOT NULL,"
                + YellowPageColumns.ADDRESS + " TEXT NOT NULL,"
                + YellowPageColumns.PHONE + " TEXT NOT NULL,"
                + YellowPageColumns.LIKED_COUNT + " INTEGER NOT NULL,"
                + YellowPageColumns.DISLIKED_COUNT + " INTEGER NOT NULL,"
                + YellowPageColumns.LIKE_STATE + " INTEGER NOT NULL,"
                + "UNIQUE (" + YellowPageColumns.YELLOW_PAGE_ID + ") ON CONFLICT REPLACE)");

        db.execSQL("CREATE TABLE " + Tables.COMMENTS + " ("
                + BaseColumns._ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                + DBContract.CommentColumns.COMMENT_ID + " INTEGER NOT NULL,"
                + DBContract.CommentColumns.USER_ID + " INTEGER NOT NULL,"
                + DBContract.CommentColumns.CONTENT + " TEXT NOT NULL,"
                + DBContract.CommentColumns.COMMENTABLE_TYPE + " TEXT NOT NULL,"
                + DBContract.CommentColumns.COMMENTABLE_ID + " INTEGER NOT NULL,"
                + DBContract.CommentColumns.CREATED_AT + " INTEGER NOT NULL,"
                + "UNIQUE (" + DBContract.CommentColumns.COMMENT_ID + ") ON CONFLICT REPLACE)");

        db.execSQL("CREATE TABLE shops ("
                + BaseColumns._ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "shop_id INTEGER NOT NULL,"
                + "name TEXT,"
                + "start_time TEXT,"
                + "end_time TEXT,"
                + "address TEXT,"
                + "phone TEXT,"
                + "CITY TEXT,"
                + "longitude REAL DEFAULT 0,"
                + "latitude REAL DEFAULT 0,"
                + "DISTANCE INTEGER DEFAULT 0,"
                + "delivery_fee REAL DEFAULT 0,"
                + "threshold_price REAL DEFAULT 0,"
                + "free_delivery_price"
                + " REAL DEFAULT 0,"
                + "avatar TEXT,"
                + "UNIQUE (shop_id) ON CONFLICT REPLACE)");

        // Has no unique key, so each insert adds a row even when the same message is stored again.
        db.execSQL("CREATE TABLE messages ("
                + BaseColumns._ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "type TEXT NOT NULL,"
                + "title TEXT NOT NULL,"
                + "content TEXT NOT NULL,"
                + "date INTEGER NOT NULL,"
                + "read INTEGER NOT NULL,"
                + "entire TEXT NOT NULL)");

        // push_message_id defaults to 0 and is not unique, so rows stored without an id all carry
        // 0.
        db.execSQL("CREATE TABLE " + Tables.PM_MESSAGES + " ("
                + BaseColumns._ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                + DBContract.PmMessageColumns.PUSH_MESSAGE_ID + " INTEGER DEFAULT 0,"
                + DBContract.PmMessageColumns.TITLE + " TEXT NOT NULL,"
                + DBContract.PmMessageColumns.CONTENT + " TEXT,"
                + DBContract.PmMessageColumns.DATE + " INTEGER NOT NULL,"
                + DBContract.PmMessageColumns.READ + " INTEGER NOT NULL)");

        // After each chat insert, this writes a preview for that user from the new row's values
        // plus a COUNT of that user's incoming (is_out = 0) messages still marked 'new', and
        // replaces the old preview by the unique user_id. The count runs after the insert, so it
        // includes the new row: with two unread incoming messages, a third incoming 'new' one
        // gives 3, while an outgoing message keeps it at 2. The preview follows the last inserted
        // row, not the latest date.
        db.execSQL("CREATE TRIGGER " + Triggers.CHATS_INSERT
                + " AFTER INSERT ON " + Tables.CHATS + " BEGIN"
                + " INSERT INTO " + Tables.CHAT_PREVIEWS + "("
                + ChatPreviewColumns.USER_ID + ", "
                + ChatPreviewColumns.LATEST_PACKET_ID + ", "
                + ChatPreviewColumns.LATEST_IS_OUT + ", "
                + ChatPreviewColumns.LATEST_MSG + ", "
                + ChatPreviewColumns.LATEST_DATE + ", "
                + ChatPreviewColumns.LATEST_STATUS + ", "
                + ChatPreviewColumns.UNREAD_COUNT + ")"
                + " SELECT new." + ChatColumns.USER_ID + ", "
                + "new." + ChatColumns.PACKET_ID + ", "
                + "new." + ChatColumns.IS_OUT + ", "
                + "new." + ChatColumns.MSG + ", "
                + "new." + ChatColumns.DATE + ", "
                + "new." + ChatColumns.STATUS + ", "
                + "COUNT(1)"
                + " FROM " + Tables.CHATS
                + " WHERE " + ChatColumns.USER_ID
                + " = new." + ChatColumns.USER_ID
                + " AND " + ChatColumns.IS_OUT + " = 0"
                + " AND " + ChatColumns.STATUS + " = 'new';"
                + " END;");

        // Fires only when a chat's status goes from 'new' to 'sent_or_read'. The preview's status
        // changes only if its latest_packet_id is that message, but unread_count is set to 0
        // either way, so marking any one message read clears the whole count; for example, with 3
        // unread, marking the oldest sets the count to 0 and keeps the latest status.
        db.execSQL("CREATE TRIGGER " + Triggers.CHATS_UPDATE
                + " AFTER UPDATE OF " + ChatColumns.STATUS + " ON " + Tables.CHATS
                + " WHEN old." + ChatColumns.STATUS + " = 'new'"
                + " and new." + ChatColumns.STATUS + " = 'sent_or_read'"
                + " BEGIN"
                + " UPDATE " + Tables.CHAT_PREVIEWS
                + " SET " + ChatPreviewColumns.LATEST_STATUS + " = CASE " + ChatPreviewColumns.LATEST_PACKET_ID
                + " WHEN new." + ChatColumns.PACKET_ID + " THEN new." + ChatColumns.STATUS
                + " ELSE " + ChatPreviewColumns.LATEST_STATUS + " END,"
                + " " + ChatPreviewColumns.UNREAD_COUNT + " = 0"
                + " WHERE " + ChatPreviewColumns.USER_ID + " = new." + ChatColumns.USER_ID + ";"
                + " END;");

        // Deleting any one chat row deletes that user's whole preview, even when other messages
        // with that user remain in chats.
        db.execSQL("CREATE TRIGGER " + Triggers.CHATS_DELETE
                + " AFTER DELETE ON " + Tables.CHATS + " BEGIN"
                + " DELETE FROM " + Tables.CHAT_PREVIEWS
                + " WHERE " + ChatPreviewColumns.USER_ID
                + " = old." + ChatColumns.USER_ID + ";"
                + " END;");
    }

    /**
     * Each block runs when the stored version is below its number, and the blocks run in order, so
     * a version 1 file passes through every one; newVersion is not read.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // This accounts table lacks merchant_id and user_type; the version 3 block adds them, and
        // must run after this one because it alters the table created here.
        if (oldVersion < 2) {
            db.execSQL("CREATE TABLE accounts ("
                    + BaseColumns._ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                    + "user_id TEXT NOT NULL,"
                    + "mobile_phone TEXT,"
                    + "name TEXT NOT NULL,"
                    + "GENDER INTEGER DEFAULT 0,"
                    + "signature TEXT,"
                    + "avatar TEXT,"
                    + "background TEXT,"
                    + "community_id TEXT,"
                    + "community_confirmed INTEGER,"
                    + DBContract.AccountColumns.PASSWORD + " TEXT NOT NULL,"
                    + "UNIQUE (user_id) ON CONFLICT REPLACE)");

            db.execSQL("CREATE TABLE communities ("
                    + BaseColumns._ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                    + "community_id TEXT NOT NULL,"
                    + "name TEXT NOT NULL,"
                    + "longitude REAL DEFAULT 0,"
                    + "latitude REAL DEFAULT 0,"
                    + "pm_company_id INTEGER DEFAULT 0,"
                    + "city TEXT,"
                    + "address TEXT,"
                    + "logo TEXT,"
                    + "repair_phone TEXT,"
                    + "complaint_phone TEXT,"
                    + "UNIQUE (community_id) ON CONFLICT REPLACE)");
        }

        // ALTER TABLE ADD leaves the new columns NULL in rows already stored.
        if (oldVersion < 3) {
            db.execSQL("ALTER TABLE users ADD merchant_id INTEGER");
            db.execSQL("ALTER TABLE users ADD user_type TEXT");
            db.execSQL("ALTER TABLE accounts ADD merchant_id INTEGER");
            db.execSQL("ALTER TABLE accounts ADD user_type TEXT");
        }
        // Dropping and recreating shops throws away every cached shop row; DROP TABLE has no IF
        // EXISTS, so a shops table must already be present.
        if (oldVersion < 5) {
            db.execSQL("DROP TABLE shops");

            db.execSQL("CREATE TABLE shops ("
                    + BaseColumns._ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                    + "shop_id INTEGER NOT NULL,"
                    + "name TEXT,"
                    + "start_time TEXT,"
                    + "end_time TEXT,"
                    + "address TEXT,"
                    + "phone TEXT,"
                    + "CITY TEXT,"
                    + "longitude REAL DEFAULT 0,"
                    + "latitude REAL DEFAULT 0,"
                    + "DISTANCE INTEGER DEFAULT 0,"
                    + "delivery_fee REAL DEFAULT 0,"
                    + "threshold_price REAL DEFAULT 0,"
                    + "free_delivery_price"
                    + " REAL DEFAULT 0,"
                    + "avatar TEXT,"
                    + "UNIQUE (shop_id) ON CONFLICT REPLACE)");
        }
        // SQLite's ALTER TABLE cannot insert a column before others, so the table is renamed,
        // rebuilt with push_message_id, refilled and the copy dropped; the rename must come first
        // because the new table takes the old name.
        if (oldVersion < 6) {
            db.execSQL("ALTER TABLE " + Tables.PM_MESSAGES + " RENAME TO " + Tables.PM_MESSAGES + "_temp");
            db.execSQL("CREATE TABLE " + Tables.PM_MESSAGES + " ("
                    + BaseColumns._ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                    + DBContract.PmMessageColumns.PUSH_MESSAGE_ID + " INTEGER DEFAULT 0,"
                    + DBContract.PmMessageColumns.TITLE + " TEXT NOT NULL,"
                    + DBContract.PmMessageColumns.CONTENT + " TEXT,"
                    + DBContract.PmMessageColumns.DATE + " INTEGER NOT NULL,"
                    + DBContract.PmMessageColumns.READ + " INTEGER NOT NULL)");
            // _id is copied explicitly so stored rows keep their ids, while push_message_id is
            // left out and takes its default of 0 in every copied row.
            db.execSQL("INSERT INTO " + Tables.PM_MESSAGES + " (" + BaseColumns._ID + ", "
                    + DBContract.PmMessageColumns.TITLE + ", "
                    + DBContract.PmMessageColumns.CONTENT + ", "
                    + DBContract.PmMessageColumns.DATE + ", "
                    + DBContract.PmMessageColumns.READ + ") "
                    + "SELECT " + BaseColumns._ID + ", "
                    + DBContract.PmMessageColumns.TITLE + ", "
                    + DBContract.PmMessageColumns.CONTENT + ", "
                    + DBContract.PmMessageColumns.DATE + ", "
                    + DBContract.PmMessageColumns.READ
                    + " FROM " + Tables.PM_MESSAGES + "_temp");
            db.execSQL("DROP TABLE " + Tables.PM_MESSAGES + "_temp");
        }
    }

    /**
     * Trigger names, kept as constants so the CREATE TRIGGER statements in onCreate, and any later
     * statement that must refer to a trigger, use the same spelling.
     */
    interface Triggers {

        String CHATS_INSERT = "chats_insert";

        String CHATS_UPDATE = "chats_update";

        String CHATS_DELETE = "chats_delete";

    }

}
