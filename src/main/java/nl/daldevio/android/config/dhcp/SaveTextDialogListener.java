/*
 * Dialog button handler that stores the EditText's current text as WifiListFragment2's
 * wifiPassword and then calls connectToWifi, so the password is in place before the connection
 * starts.
 */
package nl.daldevio.android.config.dhcp;

import android.content.DialogInterface;
import android.widget.EditText;

final class SaveTextDialogListener implements DialogInterface.OnClickListener {
    final WifiListFragment2 fragment;
    final EditText editText;

    SaveTextDialogListener(WifiListFragment2 fragment, EditText editText) {
        this.fragment = fragment;
        this.editText = editText;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        fragment.wifiPassword = editText.getText().toString();
        fragment.connectToWifi();
    }
}
