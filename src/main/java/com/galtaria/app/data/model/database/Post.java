/*
 * Models a forum post with its author, images, like count and reply count, read from JSON where
 * "id" and "like" map to postId and likedCount. Equality and hashing use postId only, so an edited
 * copy of a post still matches the stale one in collections. toString lists every field.
 */
package com.galtaria.app.data.model.database;

import com.google.common.base.MoreObjects;
import com.google.common.base.Objects;
import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.galtaria.common.data.model.Image;
import com.galtaria.common.data.model.User;

import java.util.Date;
import java.util.List;

public class Post {
    public String subject;
    public String content;
    @SerializedName("id")
    public int postId;
    @SerializedName("like")
    public int likedCount;
    public boolean liked;
    public Date createdAt;
    public int replyCount;
    public List<Image> images;
    public User user;
    public int userId;

    /**
     * Serialises createdAt with the given Gson, which applies its configured date format, then
     * strips the quote characters JSON wraps around a string; a null date yields the text null.
     */
    public String getCreateStr(Gson gson) {
        return gson.toJson(createdAt).replace("\"", "");
    }

    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this)
                .add("postId", postId)
                .add("userId", userId)
                .add("likedCount", likedCount)
                .add("liked", liked)
                .add("createdAt", createdAt)
                .add("subject", subject)
                .add("content", content)
                .add("replyCount", replyCount)
                .add("images", images)
                .add("user", user)
                .toString();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        Post that = (Post) o;
        return Objects.equal(postId, that.postId);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(postId);
    }
}
