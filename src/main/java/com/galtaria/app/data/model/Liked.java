/*
 * Two-state flag whose toString yields its lowercase text, "on" or "off".
 */
package com.galtaria.app.data.model;

public enum Liked {
    ON("on"), OFF("off");

    public final String value;

    Liked(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return value;
    }

}
