/*
 * Outcomes of a geofence event, each with a lowercase text form used both for parsing and for
 * printing.
 */
package nl.daldevio.library.geo;

public enum HWGeofenceEventResult {

    FAILED("failed"),
    UNCHANGED("unchanged"),
    ADDED("added"),
    UPDATED("updated");

    private String value;

    private HWGeofenceEventResult(final String value) {
        this.value = value;
    }

    public static HWGeofenceEventResult fromValue(final String rawValue) {
        for (final HWGeofenceEventResult current: values()) {
            // Matching ignores case, so ADDED and Added both give ADDED. Null or unknown text
            // returns null.
            if (current.value.toString().equalsIgnoreCase(rawValue)) {
                return current;
            }
        }

        return null;
    }

    @Override
    public final String toString() {
        String result = "";

        // Each case returns the same string as value, so parsing toString output always gives back
        // the same constant.
        switch (this) {
            case FAILED:
                result = "failed";
                break;
            case UNCHANGED:
                result = "unchanged";
                break;
            case ADDED:
                result = "added";
                break;
            case UPDATED:
                result = "updated";
                break;
        }

        return result;
    }
}
