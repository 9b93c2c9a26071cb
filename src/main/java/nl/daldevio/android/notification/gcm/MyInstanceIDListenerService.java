/*
 * When the instance-ID token is refreshed, starts the registration service with the updateReceiver
 * extra so that a new token is fetched and subscribed.
 */
package nl.daldevio.android.notification.gcm;

import android.content.Intent;

import com.google.android.gms.iid.InstanceIDListenerService;

public class MyInstanceIDListenerService extends InstanceIDListenerService {

    @Override
    public void onTokenRefresh() {
        Intent intent = new Intent(this, RegistrationIntentService.class);
        intent.putExtra("updateReceiver", true);
        startService(intent);
    }

}
