// Stand-in for the Tencent map SDK's com.tencent.tencentmap.mapsdk.maps.TencentMap, which no registry serves.
package com.tencent.tencentmap.mapsdk.maps;

import android.widget.TextView;

import com.tencent.tencentmap.mapsdk.maps.model.CameraPosition;
import com.tencent.tencentmap.mapsdk.maps.model.Marker;
import com.tencent.tencentmap.mapsdk.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * The map's markers and camera, drawn as text: one line per marker (title and position), then the
 * camera's target.
 */
public class TencentMap {

    private final List<Marker> mMarkers = new ArrayList<>();
    private CameraPosition mCamera;
    private TextView mView;

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options, this::render);
        mMarkers.add(marker);
        render();
        return marker;
    }

    public void moveCamera(CameraUpdate update) {
        mCamera = update.position;
        render();
    }

    void setView(TextView view) {
        mView = view;
        render();
    }

    private void render() {
        if (mView == null) {
            return;
        }
        StringBuilder text = new StringBuilder();
        for (Marker marker : mMarkers) {
            text.append(marker).append('\n');
        }
        if (mCamera != null) {
            text.append("地图中心：").append(mCamera.target).append("  缩放：").append(mCamera.zoom);
        }
        mView.setText(text);
    }
}
