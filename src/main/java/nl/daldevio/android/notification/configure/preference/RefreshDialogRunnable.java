/*
 * Deferred task that refreshes the fragment's dialog only while the fragment is attached and
 * visible.
 */
package nl.daldevio.android.notification.configure.preference;

final class RefreshDialogRunnable implements Runnable {
    final AccountFragment accountFragment;

    RefreshDialogRunnable(final AccountFragment accountFragment) {
        this.accountFragment = accountFragment;
    }

    @Override
    public final void run() {
        // Skipped when detached or hidden, since a posted task can run after the fragment has left
        // the screen.
        if (accountFragment.getActivity() != null && accountFragment.isVisible()) {
            accountFragment.refreshDialog();
        }
    }
}
