/*
 * Describes one order as decoded by Gson, whose "id" key fills orderId, linking the shop, user,
 * delivery address, payment type and product lines. Equality and hashing use orderId alone. The
 * nested State enum pairs each status with its own string, returned by toString, and getDisplay
 * turns that string into a Chinese label for the screen.
 */
package com.galtaria.common.data.model;

import com.google.common.base.MoreObjects;
import com.google.common.base.Objects;
import com.google.gson.annotations.SerializedName;

import java.util.Date;
import java.util.List;

public class Order {

    @SerializedName("id")
    public int orderId;
    public int userId;
    public long merchantId;
    public Shop shop;
    public String orderNumber;
    public User user;
    public long deliveryAddressId;
    public DeliveryAddress deliveryAddress;
    public PaymentType paymentType;
    public Date createdAt;
    public float sumPrice;
    public float deliveryFee;
    public State state;
    public String description;
    public List<Product> items;

    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this)
                .add("id", orderId)
                .add("merchantId", merchantId)
                .add("sumPrice", sumPrice)
                .add("deliveryFee", deliveryFee)
                .add("state", state)
                .add("createdAt", createdAt)
                .add("orderNumber", orderNumber)
                .add("description", description)
                .add("deliveryAddressId", deliveryAddressId)
                .add("paymentMethod", paymentType)
                .add("items", items)
                .toString();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        Order that = (Order) o;
        // Orders with the same orderId are equal even if their state or items differ, so a
        // refreshed copy is treated as the same order in sets and maps.
        return Objects.equal(orderId, that.orderId);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(orderId);
    }

    public enum State {

        Pending("pending"),
        WaitPurchase("wait-purchase"),
        WaitMerchant("wait-merchant"),
        Refused("refused"),
        OnTheWay("on-the-way"),
        Complete("complete"),
        PendingCanceled("pending-canceled"),
        Canceled("canceled"),
        CancelingPurchase("canceling_purchase");

        /**
         * Each constant keeps its own status string, which toString returns in place of the
         * constant name, e.g. OnTheWay gives "on-the-way".
         */
        State(String value) {
            this.value = value;
        }

        String value;

        @Override
        public String toString() {
            return value;
        }

        public String getDisplay() {
            String display;
            // The switch keys on the status string, not the constant, so each case must match the
            // strings given to the constants exactly.
            switch (value) {
                case "wait-purchase":
                    display = "待支付";
                    break;
                case "wait-merchant":
                    display = "待发货";
                    break;
                case "refused":
                    display = "已拒绝";
                    break;
                case "on-the-way":
                    display = "配送中";
                    break;
                case "complete":
                    display = "已完成";
                    break;
                case "pending-canceled":
                    display = "取消待确认";
                    break;
                case "canceled":
                    display = "已取消";
                    break;
                case "canceling_purchase":
                    display = "支付宝退款中";
                    break;
                // Statuses without a case, such as Pending, fall through and show their raw
                // string, so Pending displays as "pending".
                default:
                    display = value;
            }
            return display;
        }
    }
}
