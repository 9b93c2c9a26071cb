/*
 * Dialog button handler that switches the hosting activity to its Settings menu item.
 */
package nl.daldevio.android.notification.configure.preference;

import android.content.DialogInterface;

import nl.daldevio.android.MainActivity;
import nl.daldevio.android.menu.MenuListAdapter;

final class OpenSettingsClickListener implements DialogInterface.OnClickListener {
    final AccountFragment accountFragment;

    OpenSettingsClickListener(final AccountFragment accountFragment) {
        this.accountFragment = accountFragment;
    }

    /**
     * The cast requires the fragment to be hosted by MainActivity; under any other activity it
     * throws ClassCastException. The second selectMenuItem argument is passed as null.
     */
    @Override
    public final void onClick(final DialogInterface dialog, final int index) {
        ((MainActivity) accountFragment.getActivity()).selectMenuItem(
                MenuListAdapter.MenuItem2.Settings, null);
    }
}
