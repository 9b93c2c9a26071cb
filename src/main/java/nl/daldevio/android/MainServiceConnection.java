/*
 * Connection MainActivity uses to bind and unbind SyncerService; it keeps the activity reference
 * but does nothing on connect or disconnect.
 */
package nl.daldevio.android;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

final class MainServiceConnection implements ServiceConnection {

    final MainActivity activity;

    MainServiceConnection(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onServiceConnected(ComponentName name, IBinder service) {
    }

    @Override
    public final void onServiceDisconnected(ComponentName name) {
    }

}
