/*
 * Background service that gets a GCM instance-ID token for the app's sender ID and keeps it, with
 * a gcm_ prefix, in a static field. It subscribes that token to every topic in the topics list and
 * records success in the app settings. Any exception instead records the token as not registered.
 * On both paths it ends with a local gcmRegistrationComplete broadcast, so receivers can then read
 * getToken() and the settings.
 */
package nl.daldevio.android.notification.gcm;

import android.app.IntentService;
import android.content.Intent;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import android.util.Log;

import com.google.android.gms.gcm.GcmPubSub;
import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.google.android.gms.iid.InstanceID;

import nl.daldevio.android.R;
import nl.daldevio.android.application.AppSettings;
import nl.daldevio.android.application.DaldeVioApplication;

public class RegistrationIntentService extends IntentService {

    /**
     * Shared across the process; null until a token fetch succeeds, and it keeps the previous
     * value when a later attempt fails.
     */
    private static String token;
    /**
     * Each name is subscribed as "/topics/" + name.
     */
    private static final String[] topics = {
        "global"
    };

    public RegistrationIntentService() {
        super("RegIntentService");
    }

    public static String getToken() { return token; }

    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
        Log.d("RegIntentService", "Start Registration Intent Service");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.d("RegIntentService", "Stop Registration Intent Service");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        AppSettings settings = DaldeVioApplication.getInstance().getSettings();
        try {
            InstanceID instanceID = InstanceID.getInstance(this);
            String senderId = getString(R.string.gcm_defaultSenderId);
            String fullToken = instanceID.getToken(senderId, GoogleCloudMessaging.INSTANCE_ID_SCOPE, null);
            String registrationToken = "gcm_" + fullToken;

            Log.i("RegIntentService", "GCM Registration Token: " + registrationToken);

            if (intent.getBooleanExtra("registerNewReceiver", false) || intent.getBooleanExtra("updateReceiver", false)) {
                token = registrationToken;
            } else {
                token = registrationToken;
            }

            subscribeTopics(registrationToken);
            settings.setGcmTokenRegistered(true);
            settings.saveSettings();
        } catch (Exception e) {
            Log.d("RegIntentService", "Failed to complete token refresh", e);
            settings.setGcmTokenRegistered(false);
            settings.saveSettings();
        }
        Intent registrationComplete = new Intent("gcmRegistrationComplete");
        LocalBroadcastManager.getInstance(this).sendBroadcast(registrationComplete);
    }

    private void subscribeTopics(String token) {
        GcmPubSub pubSub = GcmPubSub.getInstance(this);
        for (String topic : topics) {
            // subscribe is blocking network work, which can run here because onHandleIntent
            // executes on the service's worker thread.
            pubSub.subscribe(token, "/topics/" + topic, null);
        }
    }

}
