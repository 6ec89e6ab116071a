// Stand-in for the Baidu map SDK's MapView: a plain surface that draws its overlays and hands a tap, as a GeoPoint, to them.
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.baidu.platform.comapi.basestruct.GeoPoint;

import java.util.ArrayList;
import java.util.List;

public class MapView extends View {
    private final List<Overlay> overlays = new ArrayList<>();
    private final MapController controller = new MapController(this);
    GeoPoint center = new GeoPoint(0, 0);
    int zoom = 12;

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(0xFFEDE9E0);
    }

    public MapController getController() {
        return controller;
    }

    public void setBuiltInZoomControls(boolean on) {
    }

    public List<Overlay> getOverlays() {
        return overlays;
    }

    public void refresh() {
        invalidate();
    }

    /** Releases the overlays, and with them what they hold of the page. */
    public void destroy() {
        overlays.clear();
    }

    /** Millionths of a degree per pixel: the world is 256 << zoom pixels wide. */
    private double scale() {
        return 360e6 / (256L << zoom);
    }

    Point toPixels(GeoPoint p) {
        return new Point((int) (getWidth() / 2 + (p.getLongitudeE6() - center.getLongitudeE6()) / scale()),
                (int) (getHeight() / 2 - (p.getLatitudeE6() - center.getLatitudeE6()) / scale()));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        for (Overlay overlay : overlays) overlay.draw(canvas, this);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            GeoPoint point = new GeoPoint((int) (center.getLatitudeE6() - (event.getY() - getHeight() / 2) * scale()),
                    (int) (center.getLongitudeE6() + (event.getX() - getWidth() / 2) * scale()));
            // The top overlay is asked first, down to the first one that takes the tap.
            for (int i = overlays.size() - 1; i >= 0; i--) {
                if (overlays.get(i).onTap(point, this)) break;
            }
        }
        return true;
    }
}
