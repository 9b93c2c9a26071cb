/*
 * Is the connection object EnergyLinkFragment passes to bindService in onResume and to
 * unbindService in onPause. It keeps the fragment reference, and both callbacks do nothing when
 * the service connects or disconnects.
 */
package nl.daldevio.android.device.energylink;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

final class EnergyLinkServiceConnection implements ServiceConnection {
    final EnergyLinkFragment energyLinkFragment;

    EnergyLinkServiceConnection(EnergyLinkFragment energyLinkFragment) {
        this.energyLinkFragment = energyLinkFragment;
    }

    @Override
    public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
    }

    @Override
    public void onServiceDisconnected(ComponentName componentName) {
    }
}
