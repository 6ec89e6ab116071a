/*
 * Models a reply to a post; JSON "parent_id" fills postId, "id" fills replyId and "like" fills
 * likedCount. Equality and hashing rest on replyId alone.
 */
package com.galtaria.app.data.model.database;

import com.google.common.base.Objects;
import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.galtaria.common.data.model.User;

import java.util.Date;

public class Reply {
    public User user;
    public String content;
    @SerializedName("parent_id")
    public int postId;
    @SerializedName("id")
    public int replyId;
    public Date createdAt;
    @SerializedName("like")
    public int likedCount;
    public boolean liked;
    public int userId;

    public String getCreateStr(Gson gson) {
        return gson.toJson(createdAt).replace("\"", "");
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        Reply reply = (Reply) o;
        return Objects.equal(replyId, reply.replyId);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(replyId);
    }
}
