// Stand-in for the Baidu map SDK's ItemizedOverlay: draws its items' marker on the plain map.
package com.baidu.mapapi.map;

import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.drawable.Drawable;

import java.util.ArrayList;
import java.util.List;

public class ItemizedOverlay<Item extends OverlayItem> extends Overlay {
    private final Drawable marker;
    private final List<Item> items = new ArrayList<>();

    public ItemizedOverlay(Drawable defaultMarker, MapView mapView) {
        marker = defaultMarker;
    }

    public void addItem(Item item) {
        items.add(item);
    }

    public void removeAll() {
        items.clear();
    }

    /**
     * Unlike the SDK, which calls this when one of the items is tapped, nothing in this stub ever
     * calls it.
     */
    protected boolean onTap(int index) {
        return false;
    }

    @Override
    void draw(Canvas canvas, MapView mapView) {
        int w = marker.getIntrinsicWidth() / 2;
        int h = marker.getIntrinsicHeight();
        for (Item item : items) {
            Point p = mapView.toPixels(item.getPoint());
            marker.setBounds(p.x - w, p.y - h, p.x + w, p.y);
            marker.draw(canvas);
        }
    }
}
