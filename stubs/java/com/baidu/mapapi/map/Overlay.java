// Stand-in for the Baidu map SDK's Overlay: a layer the plain MapView draws and hands taps to.
package com.baidu.mapapi.map;

import android.graphics.Canvas;

import com.baidu.platform.comapi.basestruct.GeoPoint;

public abstract class Overlay {
    void draw(Canvas canvas, MapView mapView) {
    }

    public boolean onTap(GeoPoint point, MapView mapView) {
        return false;
    }
}
