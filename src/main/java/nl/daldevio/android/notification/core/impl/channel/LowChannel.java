/*
 * Style for the low-level sound channel, pairing a raw sound resource with SoundType.Low under the
 * General channel type.
 */
package nl.daldevio.android.notification.core.impl.channel;

import nl.daldevio.android.R;
import nl.daldevio.android.notification.core.display.channel.ChannelType;
import nl.daldevio.android.notification.core.display.sound.SoundType;
import nl.daldevio.android.notification.core.display.style.BaseStyle;

public final class LowChannel extends BaseStyle {

    @Override
    public final int getTitleResId() {
        return R.string.low;
    }

    @Override
    public final int getSoundResId() {
        return R.raw.low_sound;
    }

    /**
     * SoundRegistry resolves this to its LowSound instance, and SoundType maps it to the file name
     * low.wav.
     */
    @Override
    public final SoundType getSound() {
        return SoundType.Low;
    }

    @Override
    public final ChannelType getChannelType() {
        return ChannelType.General;
    }

}
