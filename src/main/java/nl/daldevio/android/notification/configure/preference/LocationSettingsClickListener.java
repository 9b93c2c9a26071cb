/*
 * Dialog button handler that opens the system location-source settings screen from the fragment's
 * hosting activity.
 */
package nl.daldevio.android.notification.configure.preference;

import android.content.DialogInterface;
import android.content.Intent;

final class LocationSettingsClickListener implements DialogInterface.OnClickListener {
    final AccountFragment accountFragment;

    LocationSettingsClickListener(final AccountFragment accountFragment) {
        this.accountFragment = accountFragment;
    }

    @Override
    public final void onClick(final DialogInterface dialog, final int index) {
        // This action string is the value of Settings.ACTION_LOCATION_SOURCE_SETTINGS.
        final Intent intent = new Intent("android.settings.LOCATION_SOURCE_SETTINGS");
        accountFragment.getActivity().startActivity(intent);
    }
}
