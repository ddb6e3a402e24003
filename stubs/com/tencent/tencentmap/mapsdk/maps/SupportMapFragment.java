// Stand-in for the Tencent map SDK's com.tencent.tencentmap.mapsdk.maps.SupportMapFragment, which no registry serves.
package com.tencent.tencentmap.mapsdk.maps;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * A map fragment whose view is a TextView showing the map's markers and camera target.
 */
public class SupportMapFragment extends Fragment {

    private final TencentMap mMap = new TencentMap();

    public TencentMap getMap() {
        return mMap;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only text is shown here, where the Tencent SDK's fragment shows a drawn map.
        TextView view = new TextView(inflater.getContext());
        view.setGravity(Gravity.CENTER);
        mMap.setView(view);
        return view;
    }

    @Override
    public void onDestroyView() {
        mMap.setView(null);
        super.onDestroyView();
    }
}
