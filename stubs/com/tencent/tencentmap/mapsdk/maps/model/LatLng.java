// Stand-in for the Tencent map SDK's com.tencent.tencentmap.mapsdk.maps.model.LatLng, which no registry serves.
package com.tencent.tencentmap.mapsdk.maps.model;

/**
 * A position in degrees.
 */
public class LatLng {

    public final double latitude;
    public final double longitude;

    public LatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    @Override
    public String toString() {
        return latitude + ", " + longitude;
    }
}
