/*
 * Directory entry with name, category, address, phone, and like and dislike counts read from the
 * JSON keys "like" and "dislike".
 */
package com.galtaria.app.data.model.database;

import com.google.gson.annotations.SerializedName;

public class YellowPage {
    @SerializedName("id")
    public int yellowPageId;
    public String name;
    public String category;
    public String address;
    public String phone;
    @SerializedName("like")
    public int likedCount;
    @SerializedName("dislike")
    public int dislikedCount;

    public int likeState;
}
