/*
 * Positive-button handler for ManualWifiFragment's empty-password dialog; choosing Yes calls
 * connect() anyway, with the password still null or empty.
 */
package nl.daldevio.android.config.dhcp;

import android.content.DialogInterface;

final class ConnectConfirmListener implements DialogInterface.OnClickListener {
    final ManualWifiFragment fragment;

    ConnectConfirmListener(ManualWifiFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        fragment.connect();
    }
}
