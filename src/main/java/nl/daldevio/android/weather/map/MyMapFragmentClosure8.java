package nl.daldevio.android.weather.map;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;

import java.util.ArrayList;

class MyMapFragmentClosure8 implements OnMapReadyCallback {

    final MyMapFragment fragment;

    MyMapFragmentClosure8(MyMapFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        fragment.map = googleMap;
        if (fragment.map != null) fragment.map.clear();
        if (fragment.shownMarkers == null) {
            fragment.shownMarkers = new ArrayList<>();
        } else {
            fragment.shownMarkers.clear();
        }
    }
}
