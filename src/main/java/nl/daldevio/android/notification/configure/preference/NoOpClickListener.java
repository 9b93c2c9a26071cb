/*
 * Dialog button handler with an empty body, for a dialog button that must have a listener but
 * takes no action of its own.
 */
package nl.daldevio.android.notification.configure.preference;

import android.content.DialogInterface;

final class NoOpClickListener implements DialogInterface.OnClickListener {
    final AccountFragment accountFragment;

    NoOpClickListener(final AccountFragment accountFragment) {
        this.accountFragment = accountFragment;
    }

    @Override
    public final void onClick(final DialogInterface dialog, final int index) {
    }
}
