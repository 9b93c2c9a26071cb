/*
 * Stand-in for Google Cloud Messaging's GcmPubSub (com.google.android.gms.gcm.GcmPubSub), which is not served:
 * writes the topics subscribed to to the log.
 * Written from the caller (nl.daldevio.android.notification.gcm.RegistrationIntentService).
 */
package com.google.android.gms.gcm;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

public final class GcmPubSub {

    private static final String TAG = "GcmPubSub";
    private static GcmPubSub instance;

    private GcmPubSub() {
    }

    public static synchronized GcmPubSub getInstance(Context context) {
        if (instance == null) {
            instance = new GcmPubSub();
        }
        return instance;
    }

    /** Subscribes the app instance with the given token to a topic ("/topics/name"). */
    public void subscribe(String registrationToken, String topic, Bundle extras) {
        // Only logged; the real one contacts the server.
        Log.d(TAG, "subscribed to " + topic);
    }
}
