/*
 * Holds one comment with its author, text, creation time and the id and type of the commented
 * item; JSON "id" fills commentId.
 */
package com.galtaria.app.data.model.database;

import com.google.gson.annotations.SerializedName;
import com.galtaria.common.data.model.User;

import java.util.Date;

public class Comment {
    public Date createdAt;
    public User user;
    public int userId;
    public int commentableId;
    public String commentableType;
    public String content;
    @SerializedName("id")
    public int commentId;
}
