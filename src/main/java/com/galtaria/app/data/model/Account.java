/*
 * Extends the shared user model with a password field, and setUser copies a user's fields into
 * this account, keeping the existing community when the source user has none.
 */
package com.galtaria.app.data.model;

import com.galtaria.common.data.model.User;

public class Account extends User{

    public String password;

    public void setUser(User user) {
        userId = user.userId;
        mobilePhone = user.mobilePhone;
        name = user.name;
        gender = user.gender;
        signature = user.signature;
        communityId = user.communityId;
        avatar = user.avatar;
        background = user.background;
        communityConfirmed = user.communityConfirmed;
        if (user.community != null) {
            community = user.community;
        }
        userType = user.userType;
        merchantId = user.merchantId;
    }

}
