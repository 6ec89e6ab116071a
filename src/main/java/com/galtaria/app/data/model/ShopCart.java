/*
 * Holds a cart id, with ID naming the "id" key as a constant.
 */
package com.galtaria.app.data.model;

public class ShopCart {
    public static final String ID = "id";

    public long id;
}
