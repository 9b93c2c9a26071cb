/*
 * Style for the alarm channel, combining the alarm title, SoundType.Alarm and the General channel
 * type.
 */
package nl.daldevio.android.notification.core.impl.channel;

import android.media.AudioAttributes;

import nl.daldevio.android.R;
import nl.daldevio.android.notification.core.display.channel.ChannelType;
import nl.daldevio.android.notification.core.display.sound.SoundType;
import nl.daldevio.android.notification.core.display.style.BaseStyle;

public final class AlarmChannel extends BaseStyle{
    @Override
    public final int getTitleResId() {
        return R.string.alarm;
    }

    /**
     * Sets only the usage, to alarm, so the system plays this channel's sound as an alarm. No
     * content type or other attribute is set.
     */
    @Override
    public final AudioAttributes getAudioAttributes() {
        return new AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_ALARM)
                .build();
    }

    @Override
    public final SoundType getSound() {
        return SoundType.Alarm;
    }


    @Override
    public final ChannelType getChannelType() {
        return ChannelType.General;
    }
}
