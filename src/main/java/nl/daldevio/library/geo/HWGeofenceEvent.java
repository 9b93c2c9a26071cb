/*
 * Geofence crossing events, each with its lowercase text form.
 */
package nl.daldevio.library.geo;

public enum HWGeofenceEvent {
    EXIT("exit"),
    ENTER("enter");

    private String value;

    private HWGeofenceEvent(final String value) {
        this.value = value;
    }

    /**
     * Case-sensitive: enter gives ENTER, but ENTER or null returns null.
     */
    public static HWGeofenceEvent fromValue(final String rawValue) {
        for (final HWGeofenceEvent current: values()) {
            if (current.value.equals(rawValue)) {
                return current;
            }
        }

        return null;
    }

    @Override
    public final String toString() {
        String result = "";

        // Returns the same text held in value, so toString output fed to fromValue gives back the
        // same constant.
        switch (this) {
            case EXIT:
                result = "exit";
                break;
            case ENTER:
                result = "enter";
                break;
        }

        return result;
    }
}
