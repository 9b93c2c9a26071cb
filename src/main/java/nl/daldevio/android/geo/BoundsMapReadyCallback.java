/*
 * Waits for the map, then hooks a MapLayoutChangeListener onto the map fragment's view, handing it
 * this callback (and so the fragment and the bounds) plus the ready map, so the bounds are used
 * only once the view is laid out.
 */
package nl.daldevio.android.geo;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLngBounds;

final class BoundsMapReadyCallback implements OnMapReadyCallback {
    final GeoSelectionFragment fragment;
    final LatLngBounds bounds;

    BoundsMapReadyCallback(GeoSelectionFragment fragment, LatLngBounds bounds) {
        this.fragment = fragment;
        this.bounds = bounds;
    }

    @Override
    public final void onMapReady(final GoogleMap googleMap) {
        fragment.locationMapFragment.getView().addOnLayoutChangeListener(
                new MapLayoutChangeListener(this, googleMap));
    }
}
