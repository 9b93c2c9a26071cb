/*
 * Stores the push receiver id, the SMS receiver id and a receiver name in a SharedPreferences file
 * named after the handshake serial, and mirrors the name into the application settings. getName
 * prefers the device name from the settings. When that is empty, it falls back to the locally
 * stored name and copies it back through saveReceiver. All writes go through the one Editor
 * created in the constructor and are committed synchronously.
 */
package nl.daldevio.android.notification.configure;

import android.content.Context;
import android.content.SharedPreferences;

import nl.daldevio.android.application.DaldeVioApplication;
import nl.daldevio.library.io.HandshakeInformation;

@SuppressWarnings("WeakerAccess")
public final class NotificationPreferences {

    private SharedPreferences prefs;
    private SharedPreferences.Editor editor;
    private String serial;

    public NotificationPreferences(Context context, HandshakeInformation information) {
        this(context, information.getSerial());
    }

    private NotificationPreferences(Context context, String serial) {
        this.serial = serial;
        // Mode 0 is the private mode. Because the file name includes the serial, a different
        // serial reads and writes a separate file.
        prefs = context.getSharedPreferences("nl.daldevio.android.notification." + this.serial, 0);
        editor = this.prefs.edit();
    }

    public final int getId() {
        // -1 is returned when no id is stored, and callers compare against it.
        return prefs.getInt("id", -1);
    }

    public final String getName() {
        final String senderNameWebinterface = DaldeVioApplication.getInstance().getSettings().getDeviceName();
        if (senderNameWebinterface.length() == 0) {
            // Sender name only stored locally: copy it to the settings
            String senderNameHWClient = prefs.getString("name", "");
            if (senderNameHWClient.length() != 0) {
                saveReceiver(getId(), senderNameHWClient);
            }
            return senderNameHWClient;
        } else {
            return senderNameWebinterface;
        }
    }

    public final int getSmsId() {
        return prefs.getInt("sms_id", -1);
    }

    public final void saveReceiver(int id, String name) {
        DaldeVioApplication.getInstance().getSettings().setDeviceName(name);
        DaldeVioApplication.getInstance().getSettings().saveSettings();
        // Example: id 5 stores 5, and an empty name with id -1 stores -1. A non-empty name with id
        // -1 removes the stored id instead.
        if ((name.length() == 0 || id != -1)) {
            editor.putInt("id", id);
        } else if (id == -1) {
            editor.remove("id");
        }
        editor.putString("name", name);
        editor.commit();
    }

    public final void saveSmsId(int id) {
        // -1 is the value getSmsId returns for a missing id, so it is refused rather than written.
        if (id != -1) {
            editor.putInt("sms_id", id);
            editor.commit();
            return;
        }
        System.err.println("Will not save sms id since id == -1");
    }

}
