package nl.daldevio.android.notification.core.display.style;

import android.annotation.TargetApi;
import android.app.NotificationManager;
import android.content.ContentResolver;
import android.content.Context;
import android.media.AudioAttributes;
import android.net.Uri;
import androidx.core.app.NotificationCompat;

import nl.daldevio.android.notification.core.display.sound.SoundRegistry;

public abstract class BaseStyle implements StyleSpec {

    private static final String logTag = "a";

    /**
     * A unique identifier of the channel. If you want the system to keep track of the channels the
     * user has changed, create a different channel (and ID) instead of changing the sound
     * for the same channel, which will not have any effect.
     */
    @Override
    public final String getChannelId() {
        return this.getSound() != null ? this.getSound().getFileName() : null;
    }

    /**
     *
     * The priority value is somewhat rooted in user interface (UI) thinking. It attempts to
     * roughly group leaf notifications into UI buckets. Think hard before changing the
     * priority for all of your notifications. Getting them used to a particular priority
     * value might result in those notifications being less useful in the future.
     *
     * Priority from -2 ... 2 are supported, where
     *      -2 is PRIORITY_MIN
     *      -1 is PRIORITY_LOW
     *      0 is PRIORITY_DEFAULT
     *      1 is PRIORITY_HIGH
     *      2 is PRIORITY_MAX
     *
     * @return the priority derived from {@link #getImportance()}
     */
    @Override
    public final int getPriority() {
        switch (this.getImportance()) {
            case NotificationManager.IMPORTANCE_DEFAULT:
                return NotificationCompat.PRIORITY_DEFAULT;

            case NotificationManager.IMPORTANCE_NONE:
            case NotificationManager.IMPORTANCE_MIN:
                return NotificationCompat.PRIORITY_MIN;

            case NotificationManager.IMPORTANCE_HIGH:
            case NotificationManager.IMPORTANCE_MAX:
                return NotificationCompat.PRIORITY_MAX;
            case NotificationManager.IMPORTANCE_LOW:
                return NotificationCompat.PRIORITY_LOW;

            default:
                return NotificationCompat.PRIORITY_DEFAULT;
        }
    }

    @Override
    public final String getTitle(Context context) {
        String result = "";
        try {
            result = context.getString(this.getTitleResId());
        } catch (Exception e) {
            //TODO: log an exception here
        }

        return result;
    }

    @Override
    public final String getDefaultTitle(Context context)  {
        String result = "";
        try {
            result = context.getString(0);
        } catch (Exception e){
            //TODO: log an exception here
        }

        return result;
    }

    @Override
    public AudioAttributes getAudioAttributes() {
        //build the audio attributes and return
        return new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_NOTIFICATION_EVENT).build();
    }

    /**
     * @return the resource id of a raw sound file.
     */
    public int getSoundResId() {
        return SoundRegistry.getSound(this.getSound()).getId();
    }

    @Override
    public boolean hasSound() {
        return getSoundResId() != -1;
    }

    @Override
    public final Uri getSoundUri(Context context) {

        if(getSoundResId() != -1 && context != null)
            return Uri.parse(ContentResolver.SCHEME_ANDROID_RESOURCE + "://" + context.getPackageName() + "/" + getSoundResId());

        return null;
    }

    @Override
    @TargetApi(24)
    public int getImportance(){
        return NotificationManager.IMPORTANCE_DEFAULT;
    }
}
