/*
 * Style for a generic sound channel, titled with the plain sound label.
 */
package nl.daldevio.android.notification.core.impl.channel;

import nl.daldevio.android.R;
import nl.daldevio.android.notification.core.display.channel.ChannelType;
import nl.daldevio.android.notification.core.display.sound.SoundType;
import nl.daldevio.android.notification.core.display.style.BaseStyle;

public final class DefaultSoundChannel extends BaseStyle {

    @Override
    public final int getTitleResId() {
        return R.string.sound;
    }

    /**
     * Reports SoundType.Unknown, which has no SoundRegistry entry, so looking it up there yields
     * the registry's silent default.
     */
    @Override
    public final SoundType getSound() {
        return SoundType.Unknown;
    }

    @Override
    public final ChannelType getChannelType() {
        return ChannelType.General;
    }
}
