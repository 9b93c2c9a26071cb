/*
 * Success listener for GeoSettingsFragment tasks whose result needs no handling; the result is
 * dropped.
 */
package nl.daldevio.android.geo;

import com.google.android.gms.tasks.OnSuccessListener;

final class NoOpSuccessListener implements OnSuccessListener {
    final GeoSettingsFragment fragment;

    NoOpSuccessListener(GeoSettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onSuccess(Object result) {
        // do nothing
    }
}
