// Stand-in for the Baidu map SDK's MyLocationOverlay: a dot at the given location on the plain map.
package com.baidu.mapapi.map;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;

import com.baidu.platform.comapi.basestruct.GeoPoint;

public class MyLocationOverlay extends Overlay {
    public enum LocationMode { FOLLOWING }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private LocationData data;

    public MyLocationOverlay(MapView mapView) {
        paint.setColor(0xFF3070E0);
    }

    public void setData(LocationData data) {
        this.data = data;
    }

    public void setLocationMode(LocationMode mode) {
    }

    @Override
    void draw(Canvas canvas, MapView mapView) {
        // 0,0 is LocationData's value before the first fix.
        if (data == null || (data.latitude == 0 && data.longitude == 0)) return;
        Point p = mapView.toPixels(new GeoPoint((int) (data.latitude * 1e6), (int) (data.longitude * 1e6)));
        canvas.drawCircle(p.x, p.y, 8, paint);
    }
}
