// Stand-in for the Baidu location SDK's BDLocation: a fix in degrees.
package com.baidu.location;

public class BDLocation {
    private final double latitude;
    private final double longitude;

    BDLocation(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    /** The stand-in knows no accuracy. */
    public float getRadius() {
        return 0;
    }

    /** The stand-in knows no direction. */
    public float getDerect() {
        return 0;
    }
}
