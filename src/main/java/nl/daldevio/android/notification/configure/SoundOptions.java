/*
 * Builds the sounds a user can pick for a device's notifications, each with an id, a label, a file
 * name and a raw resource. getSounds tailors the list to the device type and sensor kind.
 * getDefaultSound takes its second entry and findSound looks an id up in it. Each call creates new
 * Sound objects and reads the labels through the application singleton.
 */
package nl.daldevio.android.notification.configure;

import java.util.ArrayList;
import java.util.List;

import nl.daldevio.android.R;
import nl.daldevio.android.application.DaldeVioApplication;
import nl.daldevio.library.device.DeviceType;
import nl.daldevio.library.device.Sensor;
import nl.daldevio.library.device.generic.DaldeVioDevice;

/**
 * Helper class listing the notification sounds available per device
 */
public final class SoundOptions {
    // A selectable notification sound
    public static final class Sound {
        /**
         * The value findSound matches on; one id can mean different files per device, e.g. id 0 is
         * the tune on most devices but the doorbell sound for doorbell sensors.
         */
        private int id;
        private String label;
        private String fileName;
        /**
         * 0 for the no-sound entry, which has no raw file to play.
         */
        private int rawResId;

        public Sound(int id, int label, String fileName, int rawResId) {
            this.id = id;
            // The label is turned into text once at construction, so the application instance must
            // already exist.
            this.label = DaldeVioApplication.getInstance().getString(label);
            this.fileName = fileName;
            this.rawResId = rawResId;
        }

        // Getters
        public final int getId() {
            return id;
        }

        public final String getLabel() {
            return label;
        }

        public final int getRawResId() {
            return rawResId;
        }
    }

    /**
     * Index 1 is the default: the tune for most devices and for a null device through fullList,
     * the doorbell sound for doorbell sensors, and the alarm for smoke sensors.
     */
    public static Sound getDefaultSound(DaldeVioDevice device) {
        return getSounds(device).get(1);
    }

    public static Sound findSound(int id, DaldeVioDevice device) {
        for (Sound sound : getSounds(device)) {
            if (sound.getId() == id) {
                return sound;
            }
        }

        // id 5 falls back to id 0 when it is not offered
        if (id == 5) {
            return findSound(0, device);
        }
        // Any other id that is not in the list gives null.
        return null;
    }

    public static List<Sound> getSounds(DaldeVioDevice device) {
        List<Sound> sounds = new ArrayList<Sound>();

        if (device == null) {
            // Without a device, the six generic sounds from fullList are used.
            return fullList();
        }

        sounds.add(new Sound(1, R.string.no_sound, "nosound.wav", 0));
        sounds.add(new Sound(0, R.string.daldevio_tune, "daldevio.wav", R.raw.daldevio_sound));
        sounds.add(new Sound(2, R.string.low, "low.wav", R.raw.low_sound));
        sounds.add(new Sound(3, R.string.medium, "medium.wav", R.raw.medium_sound));
        sounds.add(new Sound(4, R.string.high, "high.wav", R.raw.high_sound));

        // The base list has five entries; doorbells end with seven, while smoke sensors, other
        // sensors and other devices end with six.
        if (device.getDeviceType() == DeviceType.Sensor) {
            Sensor sensor = (Sensor) device;
            if (sensor.getType() == Sensor.SensorType.Doorbell) {
                // For doorbells the doorbell sound takes id 0 and the default slot and the tune
                // moves to id 5, so a stored id 5 plays the tune here while other devices map 5 to
                // 0.
                sounds.set(1, new Sound(0, R.string.doorbell, "doorbell_pressed.wav", R.raw.doorbell_pressed_sound));
                sounds.add(new Sound(5, R.string.daldevio_tune, "daldevio.wav", R.raw.daldevio_sound));
                sounds.add(new Sound(6, R.string.alarm, "alarm.wav", R.raw.alarm_sound));
            } else if (sensor.getType() == Sensor.SensorType.Smoke || sensor.getType() == Sensor.SensorType.Smoke868) {
                // For smoke sensors the alarm (id 6) takes index 1 and becomes the default, and
                // the tune (id 0) is appended last.
                sounds.set(1, new Sound(6, R.string.alarm, "alarm.wav", R.raw.alarm_sound));
                sounds.add(new Sound(0, R.string.daldevio_tune, "daldevio.wav", R.raw.daldevio_sound));
            } else {
                sounds.add(new Sound(6, R.string.alarm, "alarm.wav", R.raw.alarm_sound));
            }
        } else {
            sounds.add(new Sound(6, R.string.alarm, "alarm.wav", R.raw.alarm_sound));
        }

        return sounds;
    }

    private static List<Sound> fullList() {
        List<Sound> sounds = new ArrayList<Sound>();

        sounds.add(new Sound(1, R.string.no_sound, "nosound.wav", 0));
        sounds.add(new Sound(0, R.string.daldevio_tune, "daldevio.wav", R.raw.daldevio_sound));
        sounds.add(new Sound(2, R.string.low, "low.wav", R.raw.low_sound));
        sounds.add(new Sound(3, R.string.medium, "medium.wav", R.raw.medium_sound));
        sounds.add(new Sound(4, R.string.high, "high.wav", R.raw.high_sound));
        sounds.add(new Sound(6, R.string.alarm, "alarm.wav", R.raw.alarm_sound));

        return sounds;
    }
}
