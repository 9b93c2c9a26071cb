/*
 * Maps each SoundType to one shared NotificationSound instance. The map is built once in a static
 * block and then wrapped as unmodifiable. getSound looks up a type and falls back to a silent
 * sound for any type without an entry.
 */
package nl.daldevio.android.notification.core.display.sound;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import nl.daldevio.android.notification.sounds.AlarmSound;
import nl.daldevio.android.notification.sounds.DoorbellPressedSound;
import nl.daldevio.android.notification.sounds.HighSound;
import nl.daldevio.android.notification.sounds.DaldevioSound;
import nl.daldevio.android.notification.sounds.LowSound;
import nl.daldevio.android.notification.sounds.MediumSound;
import nl.daldevio.android.notification.sounds.NoSound;
import nl.daldevio.android.notification.sounds.SilentSound;

public final class SoundRegistry {
    /**
     * Returned for SoundType.Unknown, which has no map entry, and for a null type, since
     * HashMap.containsKey(null) is false here. It is protected and non-final, so code in this
     * package can replace it.
     */
    protected static NotificationSound defaultSound = new SilentSound();

    private static final Map<SoundType, NotificationSound> sounds;

    static {
        Map<SoundType, NotificationSound> tmpSounds = new HashMap<>();
        tmpSounds.put(SoundType.Alarm, new AlarmSound());
        tmpSounds.put(SoundType.Low, new LowSound());
        tmpSounds.put(SoundType.Medium, new MediumSound());
        tmpSounds.put(SoundType.High, new HighSound());
        tmpSounds.put(SoundType.NoSound, new NoSound());
        tmpSounds.put(SoundType.DaldeVioTune, new DaldevioSound());
        tmpSounds.put(SoundType.DoorbellPressed, new DoorbellPressedSound());
        // Wrapping makes any later put throw UnsupportedOperationException, so the seven entries
        // added above are all that getSound can find.
        sounds = Collections.unmodifiableMap(tmpSounds);
    }

    public static NotificationSound getSound(SoundType type) {
        if (sounds.containsKey(type)) {
            return sounds.get(type);
        }

        return defaultSound;
    }
}
