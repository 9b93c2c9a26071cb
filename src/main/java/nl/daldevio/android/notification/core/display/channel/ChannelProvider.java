package nl.daldevio.android.notification.core.display.channel;

/**
 * {@link ChannelProvider} implementations supply the {@link ChannelType} that a group of
 * notifications is posted on.
 */
public abstract class ChannelProvider {

    public abstract ChannelType getChannel();
}
