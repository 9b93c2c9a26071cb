/*
 * Channel provider that returns the General channel type for every call.
 */
package nl.daldevio.android.notification.core.impl;

import nl.daldevio.android.notification.core.display.channel.ChannelProvider;
import nl.daldevio.android.notification.core.display.channel.ChannelType;

public final class DefaultChannelCategory extends ChannelProvider {
    @Override
    public final ChannelType getChannel() {
        return ChannelType.General;
    }
}
