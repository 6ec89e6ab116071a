/*
 * Records an order's state transition with a date, an order id, and the old and new states, read
 * from the short JSON keys "d", "oid", "os" and "ns"; toString names every field.
 */
package com.galtaria.app.event;

import com.google.common.base.MoreObjects;
import com.google.gson.annotations.SerializedName;
import com.galtaria.common.data.model.Order;

import java.util.Date;

public class OrderStateChangedEvent {

    @SerializedName("d")
    public Date date;

    @SerializedName("oid")
    public int orderId;

    @SerializedName("os")
    public Order.State oldState;

    @SerializedName("ns")
    public Order.State newState;

    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this)
                .add("date", date)
                .add("orderId", orderId)
                .add("oldState", oldState)
                .add("newState", newState)
                .toString();
    }

}
