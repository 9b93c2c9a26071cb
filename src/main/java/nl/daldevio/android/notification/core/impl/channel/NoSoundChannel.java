/*
 * Style for a silent channel that reports no sound, minimum importance and SoundType.NoSound under
 * the General channel type.
 */
package nl.daldevio.android.notification.core.impl.channel;

import android.annotation.TargetApi;
import android.os.Build;

import nl.daldevio.android.R;
import nl.daldevio.android.notification.core.display.channel.ChannelType;
import nl.daldevio.android.notification.core.display.sound.SoundType;
import nl.daldevio.android.notification.core.display.style.BaseStyle;

import static android.app.NotificationManager.IMPORTANCE_MIN;

public final class NoSoundChannel extends BaseStyle {

    @Override
    public final int getTitleResId() {
        return R.string.no_sound;
    }

    @Override
    public final SoundType getSound() {
        return SoundType.NoSound;
    }

    /**
     * Overridden to false, while getSound still returns NoSound rather than null.
     */
    @Override
    public final boolean hasSound() {
        return false;
    }

    /**
     * IMPORTANCE_MIN is a NotificationManager constant from API level 24, hence the TargetApi
     * annotation. At minimum importance the notification appears only in the shade.
     */
    @TargetApi(Build.VERSION_CODES.N)
    @Override
    public final int getImportance() {
        return IMPORTANCE_MIN;
    }

    @Override
    public final ChannelType getChannelType() {
        return ChannelType.General;
    }
}
