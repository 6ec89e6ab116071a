/*
 * Carries one notification, tagged by a type string such as the two constants here, with a read
 * flag.
 */
package com.galtaria.common.data.model;

import java.util.Date;

public class Message {

    public static final String TYPE_POST_REPLY = "post_reply";
    public static final String TYPE_AUTH = "auth_result";

    public int messageId;
    public String type;
    public String title;
    public String content;
    public Date date;
    public String entire;
    public boolean read;

    public Message() {
    }

    public Message(String type, String title, String content, Date date, String entire) {
        this.type = type;
        this.title = title;
        this.content = content;
        this.date = date;
        this.entire = entire;
        // A message built from its parts always starts unread, and messageId stays 0 until set.
        this.read = false;
    }
}
