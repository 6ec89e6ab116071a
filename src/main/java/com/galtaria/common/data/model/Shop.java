/*
 * Describes a shop with its hours, fees, served communities and location, and builds two display
 * strings from those fields.
 */
package com.galtaria.common.data.model;

import com.google.common.base.MoreObjects;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Shop {

    @SerializedName("id")
    public int shopId;
    public String name;
    public String startTime;
    public String endTime;
    public String address;
    public String city;
    public String phone;
    /**
     * Distance, fees and prices are whole numbers, so the fee text prints them without decimals.
     */
    public int distance;
    public int deliveryFee;
    public int thresholdPrice;
    public int freeDeliveryPrice;
    public List<Community> communities;
    @SerializedName("image")
    public Image avatar;
    public double latitude;
    public double longitude;

    /**
     * Takes the first five characters of each time, e.g. "08:00:00" and "22:30:00" give
     * "08:00-22:30"; a null or shorter time leaves its side empty, so both missing yields just
     * "-".
     */
    public String getBusinessHours() {
        StringBuilder stringBuilder = new StringBuilder();
        if (startTime != null && startTime.length() >= 5) {
            stringBuilder.append(startTime.substring(0, 5));
        }
        stringBuilder.append("-");
        if (endTime != null && endTime.length() >= 5) {
            stringBuilder.append(endTime.substring(0, 5));
        }
        return stringBuilder.toString();
    }

    public String getFeeAndPrices() {
        StringBuilder stringBuilder = new StringBuilder();
        // With thresholdPrice 20, deliveryFee 5 and freeDeliveryPrice 50 this builds "起送价20元 配送费5元
        // 满50元免配送费"; with deliveryFee 0 it builds "起送价20元，无配送费".
        stringBuilder.append("起送价").append(thresholdPrice).append("元");
        if (deliveryFee > 0) {
            stringBuilder.append(" 配送费").append(deliveryFee).append("元");
            // The free-delivery threshold only appears when there is a delivery fee to waive and
            // the threshold is positive.
            if (freeDeliveryPrice > 0) {
                stringBuilder.append(" 满").append(freeDeliveryPrice).append("元免配送费");
            }
        } else {
            stringBuilder.append("，无配送费");
        }
        return stringBuilder.toString();
    }

    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this)
                .add("shopId", shopId)
                .add("name", name)
                .add("startTime", startTime)
                .add("endTime", endTime)
                .add("address", address)
                .add("phone", phone)
                .add("distance", distance)
                .add("deliveryFee", deliveryFee)
                .add("thresholdPrice", thresholdPrice)
                .add("freeDeliveryPrice", freeDeliveryPrice)
                .add("avatar", avatar)
                .add("communities", communities)
                .toString();
    }
}
