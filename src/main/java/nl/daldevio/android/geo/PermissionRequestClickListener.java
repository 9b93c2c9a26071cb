/*
 * Asks for fine-location permission on the fragment's behalf with request code 98, which
 * GeoSelectionFragment.onRequestPermissionsResult reads.
 */
package nl.daldevio.android.geo;

import android.Manifest;
import android.view.View;

final class PermissionRequestClickListener implements View.OnClickListener {
    final GeoSelectionFragment fragment;

    PermissionRequestClickListener(GeoSelectionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        fragment.requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 98);
    }
}
