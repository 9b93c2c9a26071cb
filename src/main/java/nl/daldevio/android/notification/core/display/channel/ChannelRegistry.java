package nl.daldevio.android.notification.core.display.channel;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import nl.daldevio.android.notification.core.impl.DefaultChannelCategory;

/**
 * Lookup table for translating {@link ChannelType} into {@link ChannelProvider} objects.
 */
public final class ChannelRegistry {

    protected static DefaultChannelCategory defaultChannel = new DefaultChannelCategory();

    private static final Map<ChannelType,ChannelProvider> channels;

    static {
        Map<ChannelType,ChannelProvider> channelChannels = new HashMap<>();

        channelChannels.put(ChannelType.General, new DefaultChannelCategory());

        channels = Collections.unmodifiableMap(channelChannels);
    }

    public static ChannelProvider getProvider(ChannelType key) {
        if (channels.containsKey(key)) {
            return channels.get(key);
        }

        return defaultChannel;
    }
}
