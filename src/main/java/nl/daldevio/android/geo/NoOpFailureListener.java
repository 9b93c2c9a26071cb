/*
 * Failure listener for GeoSettingsFragment tasks whose failures need no handling; the exception is
 * dropped.
 */
package nl.daldevio.android.geo;

import com.google.android.gms.tasks.OnFailureListener;

final class NoOpFailureListener implements OnFailureListener {
    final GeoSettingsFragment fragment;

    NoOpFailureListener(GeoSettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onFailure(Exception e) {
        // do nothing
    }
}
