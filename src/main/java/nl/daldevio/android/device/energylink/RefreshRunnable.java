/*
 * Rebuilds the EnergyLink dashboard after the short delay posted from onResume, if the fragment is
 * still visible.
 */
package nl.daldevio.android.device.energylink;

final class RefreshRunnable implements Runnable {
    final EnergyLinkFragment fragment;

    RefreshRunnable(EnergyLinkFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (fragment.isVisible()) {
            fragment.rebuildDashboard();
        }
    }
}
