/*
 * Stand-in for Google's InstanceID (com.google.android.gms.iid.InstanceID), which is not served: hands out a
 * token per sender and scope, made once and kept in the app's preferences, so it stays the same between starts.
 * Written from the caller (nl.daldevio.android.notification.gcm.RegistrationIntentService).
 */
package com.google.android.gms.iid;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import java.io.IOException;
import java.util.UUID;

public final class InstanceID {

    private static final String PREFERENCES = "com.google.android.gms.iid";
    private static InstanceID instance;

    private final SharedPreferences preferences;

    private InstanceID(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }

    public static synchronized InstanceID getInstance(Context context) {
        if (instance == null) {
            instance = new InstanceID(context);
        }
        return instance;
    }

    /**
     * The token that lets the given sender (authorizedEntity) reach this app instance in the given scope.
     */
    public synchronized String getToken(String authorizedEntity, String scope, Bundle extras) throws IOException {
        String key = authorizedEntity + "|" + scope;
        String token = preferences.getString(key, null);
        if (token == null) {
            // Made locally at random; the real getToken asks the server, which this never does.
            token = UUID.randomUUID().toString().replace("-", "");
            preferences.edit().putString(key, token).commit();
        }
        return token;
    }
}
