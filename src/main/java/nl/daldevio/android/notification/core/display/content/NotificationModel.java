package nl.daldevio.android.notification.core.display.content;

import android.os.Bundle;
import android.util.Log;

import nl.daldevio.android.notification.core.display.sound.SoundType;

/**
 * Base class for notification payloads.
 * See {@link NotificationModelRegistry#getModelClass(Object)} for more information.
 */
public abstract class NotificationModel {
    private static final String TAG = "e";

    protected String id;
    protected NotificationType type;
    protected String daldevioId;
    protected String daldevioName;
    protected String titleKey;
    protected String deviceKey;
    protected String actionKey;
    protected Bundle data;
    protected Bundle notificationBundle;
    private SoundType sound = SoundType.Unknown;

    public static NotificationModel fromBundle(Bundle notificationBundle) {
        NotificationType typeEnum = NotificationType.fromKey(notificationBundle.getString("loc-key"));
        NotificationType typeEnumLoc = NotificationType.fromKey(notificationBundle.getString("localizedKey"));
        // if we receive an empty loc-key, we default to the localizedKey.
        typeEnum = typeEnum == null  || typeEnum == NotificationType.Unknown ? typeEnumLoc : typeEnum;
        Log.d(TAG,"check typeEnum : " + typeEnum);
        NotificationModel model = null;
        Class<? extends NotificationModel> modelClass = NotificationModelRegistry.getModelClass(typeEnum);
        try {
            model = modelClass.newInstance();
            Log.d(TAG, " " + model.getClass());

            model.type = typeEnum;
            model.notificationBundle = notificationBundle;
            if (notificationBundle.containsKey("id")) {
                model.id = notificationBundle.getString("id");
            }
            if (notificationBundle.containsKey("daldevio")) {
                model.daldevioId = notificationBundle.getString("daldevio");
            }
            if (notificationBundle.containsKey("daldevio-name")) {
                model.daldevioName = notificationBundle.getString("daldevio-name");
            }

            model.titleKey = notificationBundle.getString("loc-title-key");

            model.deviceKey = notificationBundle.getString("loc-arg.0");
            if (notificationBundle.containsKey("data")) {
                model.data = notificationBundle.getBundle("data");
            }
            if (notificationBundle.containsKey("sound")) {
                model.sound = SoundType.fromFileName(notificationBundle.getString("sound"));
            }

            for (String onePart : notificationBundle.keySet()) {
                Log.d(ReceivedNotification.class.getSimpleName(),onePart + " is a key in the bundle");
            }
            Log.d(ReceivedNotification.class.getSimpleName(),"\n");

        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return model;
    }

    public Bundle getData() {
        return data;
    }

    public NotificationType getType() {
        return type;
    }

    public final String getDaldevioName(){ return daldevioName;
    }

    @Override
    public String toString() {
        return "NotificationModel{" +
                "localizedKey=" + type +
                ", id='" + id + '\'' +
                ", daldevioIdentifier='" + daldevioId + '\'' +
                ", daldevioName='" + daldevioName + '\'' +
                ", titleKey='" + titleKey + '\'' +
                ", deviceKey='" + deviceKey + '\'' +
                ", actionKey='" + actionKey + '\'' +
                ", data=" + data +
                ", notificationBundle=" + notificationBundle +
                '}';
    }
    public SoundType getSound() {
        return sound;
    }

    public final void setSound(SoundType sound) {
        this.sound = sound;
    }
}
