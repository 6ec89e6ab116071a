/*
 * Holds the single query string carried for an Alipay payment.
 */
package com.galtaria.app.data.model;

public class AlipayInfo{
    public String queryString;
}
