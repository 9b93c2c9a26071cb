/*
 * Moves the settings map camera to fit the given bounds on the first camera change that succeeds.
 * If the map cannot take the move yet, the listener stays attached and tries again on the next
 * change.
 */
package nl.daldevio.android.geo;

import android.util.Log;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLngBounds;

final class ZoomToBoundsListener implements GoogleMap.OnCameraChangeListener {
    final GeoSettingsFragment fragment;
    final LatLngBounds bounds;

    ZoomToBoundsListener(GeoSettingsFragment fragment, LatLngBounds bounds) {
        this.fragment = fragment;
        this.bounds = bounds;
    }

    @Override
    public final void onCameraChange(CameraPosition cameraPosition) {
        // zoom to the bounds once, then stop listening
        try {
            // Uses 16 pixels of padding around the bounds; newLatLngBounds throws
            // IllegalStateException when the map has no size yet.
            fragment.map.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, 16));
            fragment.map.setOnCameraChangeListener(null);
        }
        catch (IllegalStateException e) {
            Log.e(fragment.getClass().getSimpleName(), "Error: Map isn't ready yet.");
        }

    }
}
