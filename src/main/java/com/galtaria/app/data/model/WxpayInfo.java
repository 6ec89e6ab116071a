/*
 * Plain fields for a WeChat payment; packageValue maps to the JSON key "package", which is a Java
 * keyword.
 */
package com.galtaria.app.data.model;

import com.google.gson.annotations.SerializedName;

public class WxpayInfo {
    public String nonceStr;
    public String timeStamp;
    @SerializedName("package")
    public String packageValue;
    public String prepayId;
    public String sign;
}
