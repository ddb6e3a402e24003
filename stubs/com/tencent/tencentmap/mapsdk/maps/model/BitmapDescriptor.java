// Stand-in for the Tencent map SDK's com.tencent.tencentmap.mapsdk.maps.model.BitmapDescriptor, which no registry serves.
package com.tencent.tencentmap.mapsdk.maps.model;

/**
 * A marker icon. This stand-in draws no icons, so it holds nothing.
 */
public class BitmapDescriptor {
}
