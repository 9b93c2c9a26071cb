package nl.daldevio.android.notification.core.display.style;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import nl.daldevio.android.notification.core.display.sound.SoundType;
import nl.daldevio.android.notification.core.impl.channel.AlarmChannel;
import nl.daldevio.android.notification.core.impl.channel.DefaultSoundChannel;
import nl.daldevio.android.notification.core.impl.channel.DoorbellChannel;
import nl.daldevio.android.notification.core.impl.channel.HighChannel;
import nl.daldevio.android.notification.core.impl.channel.DaldeVioTuneChannel;
import nl.daldevio.android.notification.core.impl.channel.LowChannel;
import nl.daldevio.android.notification.core.impl.channel.MediumChannel;
import nl.daldevio.android.notification.core.impl.channel.NoSoundChannel;

/**
 * Lookup table for translating {@link SoundType} into meaningful {@link StyleSpec} objects.
 */
public final class StyleRegistry {

    protected static StyleSpec defaultStyle = new DefaultSoundChannel();

    private static final Map<SoundType,StyleSpec> styles;

    static {
        Map<SoundType,StyleSpec> channelStyles = new HashMap<SoundType,StyleSpec>();

        channelStyles.put(SoundType.Alarm, new AlarmChannel());
        channelStyles.put(SoundType.Low, new LowChannel());
        channelStyles.put(SoundType.Medium, new MediumChannel());
        channelStyles.put(SoundType.High, new HighChannel());
        channelStyles.put(SoundType.NoSound, new NoSoundChannel());
        channelStyles.put(SoundType.DaldeVioTune, new DaldeVioTuneChannel());
        channelStyles.put(SoundType.DoorbellPressed, new DoorbellChannel());

        styles = Collections.unmodifiableMap(channelStyles);
    }

    public static StyleSpec getStyle(SoundType key) {
        if (styles.containsKey(key)) {
            return styles.get(key);
        }

        return defaultStyle;
    }
}
