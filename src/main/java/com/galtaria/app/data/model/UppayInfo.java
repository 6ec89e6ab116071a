/*
 * Model with a single string field named tn and no behaviour.
 */
package com.galtaria.app.data.model;

public class UppayInfo {
    public String tn;
}
