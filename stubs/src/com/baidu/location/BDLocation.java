// Stand-in for Baidu's location SDK class com.baidu.location.BDLocation (not on Maven Central):
// a plain holder of one position fix, with the members the 4399 SDK calls.
package com.baidu.location;

public class BDLocation {
    private double latitude;
    private double longitude;

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }
}
