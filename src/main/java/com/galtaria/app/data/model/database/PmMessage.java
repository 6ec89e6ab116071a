/*
 * Models a pushed message with title, content, date and read flag. Identity rests on pushMessageId
 * alone, read from JSON "id": equals and hashCode both use it. So two instances with different
 * messageId, title or read state still count as equal in sets and maps.
 */
package com.galtaria.app.data.model.database;

import com.google.common.base.MoreObjects;
import com.google.common.base.Objects;
import com.google.gson.annotations.SerializedName;

import java.util.Date;

public class PmMessage {

    public int messageId;

    @SerializedName("id")
    public int pushMessageId;

    public String title;

    public String content;

    public Date date;

    public boolean read;

    /**
     * Leaves messageId at zero and read false; only the push id, title, content and date are set.
     */
    public PmMessage(int pushMessageId, String title, String content, Date date) {
        this.pushMessageId = pushMessageId;
        this.title = title;
        this.content = content;
        this.date = date;
    }

    public PmMessage() {
    }

    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this)
                .add("messageId", messageId)
                .add("pushMessageId", pushMessageId)
                .add("title", title)
                .add("content", content)
                .add("date", date)
                .add("read", read)
                .toString();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        PmMessage that = (PmMessage) o;
        return Objects.equal(pushMessageId, that.pushMessageId);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(pushMessageId);
    }

    public static final String MESSAGE_ID = "message_id";
}
