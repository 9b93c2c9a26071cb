/*
 * Stand-in for Google's InstanceIDListenerService (com.google.android.gms.iid.InstanceIDListenerService), which
 * is not served: an Intent with action com.google.android.gms.iid.InstanceID sent to the service tells it that
 * the tokens must be refreshed, and onTokenRefresh is called.
 * Written from the caller (nl.daldevio.android.notification.gcm.MyInstanceIDListenerService).
 */
package com.google.android.gms.iid;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public abstract class InstanceIDListenerService extends Service {

    /** Action of the Intent that asks for a token refresh. */
    static final String ACTION_INSTANCE_ID = "com.google.android.gms.iid.InstanceID";

    /** Called when the tokens must be fetched again. */
    public void onTokenRefresh() {
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && ACTION_INSTANCE_ID.equals(intent.getAction())) {
            onTokenRefresh();
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public final IBinder onBind(Intent intent) {
        return null;
    }
}
