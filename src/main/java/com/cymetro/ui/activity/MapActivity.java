/*
 * Shows a Tencent map with one marker, its info window open, at the coordinate taken from the
 * "getCoordinate" intent extra, and moves the camera to centre on it.
 */
package com.cymetro.ui.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.cymetro.R;
import com.tencent.tencentmap.mapsdk.maps.CameraUpdate;
import com.tencent.tencentmap.mapsdk.maps.CameraUpdateFactory;
import com.tencent.tencentmap.mapsdk.maps.SupportMapFragment;
import com.tencent.tencentmap.mapsdk.maps.TencentMap;
import com.tencent.tencentmap.mapsdk.maps.model.BitmapDescriptorFactory;
import com.tencent.tencentmap.mapsdk.maps.model.CameraPosition;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;
import com.tencent.tencentmap.mapsdk.maps.model.Marker;
import com.tencent.tencentmap.mapsdk.maps.model.MarkerOptions;

public class MapActivity extends FragmentActivity {

    private double lat; //纬度
    private double lon; //经度

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map);

        // Expected as "lat,lon": for example "31.2,121.5" gives lat 31.2 and lon 121.5. Without
        // the extra both stay 0.0, so the marker sits at 0,0; a value with no comma or with
        // non-numbers throws here.
        String getCoordinate = getIntent().getStringExtra("getCoordinate");
        if (getCoordinate != null) {
            String[] coordinate = getCoordinate.split(",");
            lat = Double.parseDouble(coordinate[0]);
            lon = Double.parseDouble(coordinate[1]);
        }

        initView();
    }

    private void initView() {
        // The map fragment is declared in activity_map under this id; its map receives both the
        // marker and the camera move.
        SupportMapFragment map = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.ll_frag_root);
        TencentMap tencentMap = map.getMap();

        Marker marker = tencentMap.addMarker(new MarkerOptions()
                .position(new LatLng(lat, lon))
                .icon(BitmapDescriptorFactory.defaultMarker())
                .title("活动地点"));
        marker.showInfoWindow();
        CameraUpdate cameraUpdate = CameraUpdateFactory
                .newCameraPosition(new CameraPosition(new LatLng(lat, lon), 17f, 0f, 0f));
        tencentMap.moveCamera(cameraUpdate);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }
}
