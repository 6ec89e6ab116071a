/*
 * Holds the table and column names, as string constants, that DBHelper joins into its CREATE
 * TABLE, ALTER and trigger SQL. It builds on CommonDBContract, and its Tables and AccountColumns
 * extend the base CommonTables and UserColumns, so common names and these app tables share one
 * naming scheme.
 */
package com.galtaria.app.data.database;

import com.galtaria.common.data.database.CommonDBContract;

public class DBContract extends CommonDBContract {

    /**
     * Only package code can see these table names, so they are read by DBHelper and other classes
     * in this package.
     */
    interface Tables extends CommonTables {

        String CHATS = "chats";

        String CHAT_PREVIEWS = "chat_previews";

        String POSTS = "posts";

        String REPLIES = "replies";

        String YELLOW_PAGES = "yellow_pages";

        String COMMENTS = "comments";

        String PM_MESSAGES = "pm_messages";

        /**
         * Holds no names at present.
         */
        @SuppressWarnings("unused")
        interface DeprecatedTables {

        }

    }

    /**
     * Public, unlike the other column groups; the accounts table is the users columns plus this
     * password column.
     */
    public interface AccountColumns extends CommonDBContract.UserColumns {

        String PASSWORD = "password";

    }

    interface PostColumns {

        String POST_ID = "post_id";

        String USER_ID = "user_id";

        String LIKED_COUNT = "liked_count";

        String LIKED = "liked";

        String CREATED_AT = "created_at";

        String SUBJECT = "subject";

        String CONTENT = "content";

        String REPLY_COUNT = "reply_count";

        String IMAGES = "images";

    }

    interface ReplyColumns {

        String REPLY_ID = "reply_id";

        String POST_ID = "post_id";

        String USER_ID = "user_id";

        String LIKED_COUNT = "liked_count";

        String LIKED = "liked";

        String CREATED_AT = "created_at";

        String CONTENT = "content";

    }

    interface ChatColumns {

        String PACKET_ID = "packet_id";

        String USER_ID = "user_id";

        String MSG = "msg";

        String DATE = "date";

        String IS_OUT = "is_out";

        String STATUS = "status";

    }

    /**
     * The LATEST_ names use the same column names as ChatColumns, so the chats triggers copy
     * values across under matching names; only user_id is unique in the preview table, and
     * unread_count exists only here.
     */
    interface ChatPreviewColumns {

        String USER_ID = "user_id";

        String LATEST_PACKET_ID = "packet_id";

        String LATEST_MSG = "msg";

        String LATEST_DATE = "date";

        String LATEST_IS_OUT = "is_out";

        String LATEST_STATUS = "status";

        String UNREAD_COUNT = "unread_count";

    }

    /**
     * Keeps like and dislike counts side by side with the current user's like_state.
     */
    interface YellowPageColumns {

        String YELLOW_PAGE_ID = "yellow_page_id";

        String NAME = "name";

        String CATEGORY = "category";

        String ADDRESS = "address";

        String PHONE = "phone";

        String LIKED_COUNT = "liked_count";

        String DISLIKED_COUNT = "disliked_count";

        String LIKE_STATE = "like_state";

    }

    /**
     * commentable_type and commentable_id together name the item a comment belongs to, so one
     * table can hold comments for more than one kind of item.
     */
    interface CommentColumns {

        String COMMENT_ID = "comment_id";

        String USER_ID = "user_id";

        String CONTENT = "content";

        String COMMENTABLE_TYPE = "commentable_type";

        String COMMENTABLE_ID = "commentable_id";

        String CREATED_AT = "created_at";

    }

    interface PmMessageColumns {

        String PUSH_MESSAGE_ID = "push_message_id";

        String TITLE = "title";

        String CONTENT = "content";

        String DATE = "date";

        String READ = "read";

    }

}
