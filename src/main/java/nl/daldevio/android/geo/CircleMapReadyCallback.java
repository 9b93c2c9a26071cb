/*
 * Once the map is ready, wipes it and puts a single place-icon marker on the given center, and
 * builds circle options around that same center, which it stores on the fragment.
 */
package nl.daldevio.android.geo;

import android.graphics.Color;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import nl.daldevio.android.R;

final class CircleMapReadyCallback implements OnMapReadyCallback {
    final GeoSelectionFragment fragment;
    final LatLng center;

    CircleMapReadyCallback(GeoSelectionFragment fragment, LatLng center) {
        this.fragment = fragment;
        this.center = center;
    }

    @Override
    public final void onMapReady(GoogleMap googleMap) {
        // clear() drops every earlier marker and overlay, so repeated location fixes leave one
        // marker instead of piling them up.
        googleMap.clear();

        // Stored on the fragment, whose onLocationChanged checks this center against each new fix;
        // the radius is in meters, the stroke alpha AA is more opaque than the fill alpha 44, and
        // zIndex -1 puts it below overlays at the default zero.
        fragment.circleOptions = new CircleOptions().
                center(center).
                radius(900.0).
                strokeColor(Color.parseColor("#AA000000")).
                strokeWidth(1).
                zIndex(-1).
                fillColor(Color.parseColor("#44000000"));

        final MarkerOptions geoMarker = new MarkerOptions()
                .position(center);
        geoMarker.icon(BitmapDescriptorFactory.fromResource(
                R.drawable.ic_location_place));

        googleMap.addMarker(geoMarker);
    }
}
