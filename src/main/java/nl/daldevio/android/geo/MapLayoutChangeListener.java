/*
 * Layout listener that moves the map camera to the bounds held by a BoundsMapReadyCallback, with
 * 16 pixels of padding.
 */
package nl.daldevio.android.geo;

import android.view.View;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;

final class MapLayoutChangeListener implements View.OnLayoutChangeListener {
    final BoundsMapReadyCallback callback;
    final GoogleMap googleMap;

    MapLayoutChangeListener(BoundsMapReadyCallback callback, GoogleMap googleMap) {
        this.callback = callback;
        this.googleMap = googleMap;
    }

    /**
     * newLatLngBounds with padding needs the map view to have its size, so the camera moves after
     * layout. It does so on every layout change, not only the first.
     */
    @Override
    public final void onLayoutChange(View v, int left, int top, int right, int bottom,
                                     int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // zoom the map to the bounds once it has its size
        googleMap.animateCamera(CameraUpdateFactory.newLatLngBounds(callback.bounds, 16));
    }
}
