/*
 * Fills a notification model from an Android Bundle of string extras. readBundle copies the
 * numbered localized arguments, sensor type and id, sound, badge count and room name into fields.
 * toString prints those fields followed by the parent's own text. Formatters read the arguments by
 * position through getLocalizedArgs, so the order kept here decides which value lands in which
 * placeholder.
 */
package nl.daldevio.android.notification.core.display.content;

import android.os.Bundle;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import nl.daldevio.android.notification.core.display.sound.SoundType;

public class ReceivedNotification extends NotificationModel {
    /**
     * readBundle only appends, so calling it twice on one model puts the second bundle's arguments
     * after the first bundle's.
     */
    private List<String> localizedArgs = new ArrayList<>();
    private String sensorType;
    private int sensorId;
    private int badge;
    /**
     * Starts empty rather than null, so toString prints an empty room name when the bundle had no
     * room-name key.
     */
    private String roomName = "";

    /**
     * Returns the field itself, so callers index and can change the same list that readBundle
     * filled.
     */
    public final List<String> getLocalizedArgs() {
        return localizedArgs;
    }

    public void readBundle(Bundle extras) {
        if (extras != null) {
            Set<String> keySet = extras.keySet();
            for (String key : keySet) {
                Log.v(ReceivedNotification.class.getSimpleName(), key + " is a key in the bundle");
            }
            // Arguments are numbered loc-arg.0, loc-arg.1, ... until the first missing index
            int i = 0;
            // With keys loc-arg.0, loc-arg.1 and loc-arg.3, only indexes 0 and 1 are read, because
            // the gap at 2 ends the loop.
            while (extras.containsKey("loc-arg." + Integer.toString(i))) {
                localizedArgs.add(extras.getString("loc-arg." + Integer.toString(i)));
                i++;
            }
            if (extras.containsKey("device-type")) {
                this.sensorType = extras.getString("device-type");
            }
            if (extras.containsKey("device-id")) {
                // Integer.parseInt throws NumberFormatException for a non-numeric or null value,
                // and readBundle does not catch it; badge below follows the same rule.
                this.sensorId = Integer.parseInt(extras.getString("device-id"));
            }

            if (extras.containsKey("sound")) {
                // A file name that matches no SoundType, ignoring case, becomes SoundType.Unknown
                // rather than null.
                SoundType soundType = SoundType.fromFileName(extras.getString("sound"));
                setSound(soundType);
            }

            if (extras.containsKey("badge")) {
                this.badge = Integer.parseInt(extras.getString("badge"));
            }
            if (extras.containsKey("room-name")) {
                this.roomName = extras.getString("room-name");
            }

        } else {
            Log.v(ReceivedNotification.class.getSimpleName(), "no extras for this notification");
        }
    }

    @Override
    public String toString() {
        return "ReceivedNotificationModel{" +
                "localizedArgs=" + localizedArgs +
                ", sensorType=" + sensorType +
                ", sensorId=" + sensorId +
                ", sound='" + getSound() + '\'' +
                ", badge=" + badge +
                ", roomName='" + roomName + '\'' +
                super.toString() +
                '}';
    }
}
