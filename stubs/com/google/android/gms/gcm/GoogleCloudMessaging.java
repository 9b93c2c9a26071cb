/*
 * Stand-in for Google Cloud Messaging's GoogleCloudMessaging (com.google.android.gms.gcm.GoogleCloudMessaging),
 * which is not served: only the scope name that the app asks tokens for.
 * Written from the caller (nl.daldevio.android.notification.gcm.RegistrationIntentService).
 */
package com.google.android.gms.gcm;

public final class GoogleCloudMessaging {

    /** Scope of the tokens used for GCM messages. */
    public static final String INSTANCE_ID_SCOPE = "GCM";

    private GoogleCloudMessaging() {
    }
}
