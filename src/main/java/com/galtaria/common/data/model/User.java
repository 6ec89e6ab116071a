/*
 * Holds a user account as decoded by Gson, where the userable_type and userable_id keys become
 * userType and merchantId, and reads or writes merchant status through userType.
 */
package com.galtaria.common.data.model;

import com.google.gson.annotations.SerializedName;

public class User {

    public static final int GENDER_SECRET = 0;
    public static final int GENDER_MALE = 1;
    public static final int GENDER_FEMALE = 2;

    @SerializedName("id")
    public int userId;
    public String name;
    public Image avatar;
    public Image background;
    @SerializedName("userable_type")
    public String userType;
    @SerializedName("userable_id")
    public int merchantId;
    public Community community;
    public int communityId;
    public boolean communityConfirmed;
    public String mobilePhone;
    public String signature;
    public int gender;

    public boolean isMerchant() {
        // A null userType counts as not a merchant, and the match is case-sensitive.
        return userType != null && userType.equals("Merchant");
    }

    public void setMerchant(boolean isMerchant) {
        if (isMerchant) {
            userType = "Merchant";
        } else {
            // Clearing the flag stores "User" rather than null.
            userType = "User";
        }
    }
}
