package nl.daldevio.android.notification.core.display.style;

import android.annotation.TargetApi;
import android.content.Context;
import android.media.AudioAttributes;
import android.net.Uri;
import android.os.Build;
import androidx.annotation.Nullable;

import nl.daldevio.android.notification.core.display.channel.ChannelType;
import nl.daldevio.android.notification.core.display.sound.SoundType;

/**
 * Interface for any object that represents the attributes of a sound type.
 */
public interface StyleSpec {

    String getChannelId();

    String getTitle(@Nullable Context context);

    int getPriority();

    int getTitleResId();

    SoundType getSound();

    @Nullable ChannelType getChannelType();

    String getDefaultTitle(@Nullable Context context);

    @Nullable
    Uri getSoundUri(Context context);

    @Nullable
    AudioAttributes getAudioAttributes();

    boolean hasSound();

    @TargetApi(Build.VERSION_CODES.N)
    int getImportance();
}
