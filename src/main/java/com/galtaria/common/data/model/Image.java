/*
 * Plain value holder for a picture's full path, thumbnail and pixel size; it is Serializable so
 * Product can put it into a Parcel with writeSerializable, and toString lists all four fields for
 * logging.
 */
package com.galtaria.common.data.model;

import com.google.common.base.MoreObjects;

import java.io.Serializable;

public final class Image implements Serializable {

    public String path;
    public String thumbnail;
    public int width;
    public int height;

    public Image() {}

    public Image(String path, String thumbnail, int width, int height) {
        this.path = path;
        this.thumbnail = thumbnail;
        this.width = width;
        this.height = height;
    }

    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this)
                .add("path", path)
                .add("thumbnail", thumbnail)
                .add("width", width)
                .add("height", height)
                .toString();
    }
}
