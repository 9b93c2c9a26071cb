/*
 * Receives GCM push messages and logs the sender and the payload. It builds a notification model
 * from the whole data bundle. When that model is a ReceivedNotification, it lets the model read
 * the bundle and posts it through NotificationPoster using the application context. Any other
 * model type is logged and not shown.
 */
package nl.daldevio.android.notification.gcm;

import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.gcm.GcmListenerService;

import nl.daldevio.android.application.DaldeVioApplication;
import nl.daldevio.android.notification.core.display.NotificationPoster;
import nl.daldevio.android.notification.core.display.content.NotificationModel;
import nl.daldevio.android.notification.core.display.content.ReceivedNotification;

public class GcmPushListenerService extends GcmListenerService {


    /**
     * @param from SenderID of the sender.
     * @param data Data bundle containing message data as key/value pairs.
     *             For Set of keys use data.keySet().
     */
    @Override
    public void onMessageReceived(String from, Bundle data) {
        // Read only for logging; the model below is built from the whole bundle, not from this
        // value.
        String message = data.getString("message");
        Log.d("GcmPushListenerService", "From: " + from);
        Log.d("GcmPushListenerService", "Data: " + data.toString());
        Log.d("GcmPushListenerService", "Message: " + message);

        NotificationModel notification = NotificationModel.fromBundle(data);
        Log.d("GcmPushListenerService", notification.toString());

        if (notification instanceof ReceivedNotification) {
            ((ReceivedNotification)notification).readBundle(data);
            NotificationPoster.showNotification(notification, DaldeVioApplication.getInstance().getApplicationContext());
        }
    }

}
