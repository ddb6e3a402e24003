// Stand-in for the Tencent map SDK's com.tencent.tencentmap.mapsdk.maps.model.CameraPosition, which no registry serves.
package com.tencent.tencentmap.mapsdk.maps.model;

/**
 * Where the camera looks.
 */
public class CameraPosition {

    public final LatLng target;
    public final float zoom;

    /**
     * Tilt and bearing are dropped, unlike the SDK, which keeps both.
     */
    public CameraPosition(LatLng target, float zoom, float tilt, float bearing) {
        this.target = target;
        this.zoom = zoom;
    }
}
