/*
 * Stand-in for Google Cloud Messaging's GcmListenerService (com.google.android.gms.gcm.GcmListenerService), which
 * is not served. As the real one, a push comes to the service as an Intent (action
 * com.google.android.c2dm.intent.RECEIVE) whose extras are the message data and whose "from" extra is the sender;
 * onMessageReceived is called with them on a background thread.
 * Written from the caller (nl.daldevio.android.notification.gcm.GcmPushListenerService).
 */
package com.google.android.gms.gcm;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

public abstract class GcmListenerService extends Service {

    /** Action of the Intent that brings a push message. */
    static final String ACTION_RECEIVE = "com.google.android.c2dm.intent.RECEIVE";

    /**
     * Called for each push message received.
     * @param from sender ID or topic of the message
     * @param data the message's key/value pairs
     */
    public void onMessageReceived(String from, Bundle data) {
    }

    @Override
    public int onStartCommand(final Intent intent, int flags, final int startId) {
        if (intent != null && ACTION_RECEIVE.equals(intent.getAction())) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    Bundle data = intent.getExtras() != null ? new Bundle(intent.getExtras()) : new Bundle();
                    String from = data.getString("from");
                    data.remove("from");
                    try {
                        onMessageReceived(from, data);
                    } finally {
                        stopSelf(startId);
                    }
                }
            }, "GcmListenerService").start();
        } else {
            stopSelf(startId);
        }
        return START_NOT_STICKY;
    }

    @Override
    public final IBinder onBind(Intent intent) {
        return null;
    }
}
