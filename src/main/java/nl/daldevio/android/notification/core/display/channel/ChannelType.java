package nl.daldevio.android.notification.core.display.channel;

public enum ChannelType {

    General("1_general_notifications");

    private String channelId;

    private ChannelType(String id) {
        this.channelId = id;
    }

    public final String getId() {
        return channelId;
    }
}
