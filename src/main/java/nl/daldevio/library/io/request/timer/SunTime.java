package nl.daldevio.library.io.request.timer;

/**
 * Sunrise and sunset ("HH:mm") of one day, as the DaldeVio reports them.
 */
public class SunTime {

    private String sunrise;
    private String sunset;

    /**
     * Both strings are stored as given. No check of the "HH:mm" form is made.
     */
    public SunTime(String sunrise, String sunset) {
        this.sunrise = sunrise;
        this.sunset = sunset;
    }

    public String getSunrise() {
        return sunrise;
    }

    public String getSunset() {
        return sunset;
    }

    @Override
    public String toString() {
        return "SunTime { sunrise=" + sunrise + ", sunset=" + sunset + " }";
    }
}
