// Stand-in for the Tencent map SDK's com.tencent.tencentmap.mapsdk.maps.model.Marker, which no registry serves.
package com.tencent.tencentmap.mapsdk.maps.model;

/**
 * A marker on the map; its title shows once its info window is shown.
 */
public class Marker {

    private final MarkerOptions options;
    private final Runnable onChange;
    private boolean infoWindowShown;

    public Marker(MarkerOptions options, Runnable onChange) {
        this.options = options;
        this.onChange = onChange;
    }

    /**
     * Unlike the SDK, no popup opens; the text is just redrawn.
     */
    public void showInfoWindow() {
        infoWindowShown = true;
        onChange.run();
    }

    @Override
    public String toString() {
        return (infoWindowShown ? options.title + "：" : "标记：") + options.position;
    }
}
