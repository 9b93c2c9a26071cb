/*
 * Dialog button handler that clears the fragment's geofenceAdded flag on any click, whichever
 * button or dialog fired it.
 */
package nl.daldevio.android.notification.configure.preference;

import android.content.DialogInterface;

final class DismissClickListener implements DialogInterface.OnClickListener {
    final AccountFragment accountFragment;

    DismissClickListener(final AccountFragment accountFragment) {
        this.accountFragment = accountFragment;
    }

    @Override
    public final void onClick(final DialogInterface dialog, final int index) {
        accountFragment.geofenceAdded = false;
    }
}
