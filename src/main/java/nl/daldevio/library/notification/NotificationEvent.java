/*
 * Numbered notification events as carried in JSON; fromValue maps a number back to its constant.
 */
package nl.daldevio.library.notification;

public enum NotificationEvent {
    False(0),
    True(1),
    Lower(2),
    Higher(3),
    TrueOrFalse(4),

    EnergyCurrentAbove(5),
    EnergyCurrentBelow(6),
    EnergyTodayAbove(7),
    EnergyTodayBelow(8),

    TemperatureAbove(9),
    TemperatureBelow(10),
    HumidityAbove(11),
    HumidityBelow(12),

    WindSpeedAbove(13),
    WindSpeedBelow(14),
    WindGustAbove(15),
    WindGustBelow(16),
    WindChillAbove(17),
    WindChillBelow(18),
    UVIAbove(19),
    UVIBelow(20),
    RainfallAbove(21),
    RainfallBelow(22),

    /**
     * Numbering jumps from 22 to 30, so 23 to 29 have no event.
     */
    LockOpened(30),
    DoorOpened(31),
    DoorClosed(32);

    private int value;
    NotificationEvent(int value) {
        this.value = value;
    }
    public final int getValue() { return value; }

    /**
     * Scans the constants in order; an unknown number, such as 25 or the Integer.MIN_VALUE that
     * TriggerJson uses for a missing event, returns null.
     */
    public static NotificationEvent fromValue(int value) {
        for (NotificationEvent v : NotificationEvent.values()) if (v.value == value) return v;
        return null;
    }
}
