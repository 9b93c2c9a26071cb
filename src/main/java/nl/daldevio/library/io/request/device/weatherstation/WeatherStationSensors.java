/*
 * Holds a weather station's meters and splits them by whether they have a device id. Meters with
 * an id count as connected and the rest as not connected, and getMetersToImport keeps only the
 * not-connected meters flagged for import. Each filter builds a new list on every call but holds
 * the same meter objects.
 */
package nl.daldevio.library.io.request.device.weatherstation;

import java.io.Serializable;
import java.util.ArrayList;

import nl.daldevio.library.weatherstation.WeatherStationMeter;

public class WeatherStationSensors implements Serializable {
    private static final long serialVersionUID = 3851549810254576508L;
    private ArrayList<WeatherStationMeter> weatherStationMeters = new ArrayList<WeatherStationMeter>();

    /**
     * Gets a list of non-connected meters which need to be imported.
     */
    public ArrayList<WeatherStationMeter> getMetersToImport() {
        // A meter flagged for import but already connected is left out, because only not-connected
        // meters are checked.
        ArrayList<WeatherStationMeter> meters = new ArrayList<WeatherStationMeter>();
        for (WeatherStationMeter meter : getNotConnectedMeters()) {
            if (meter.willBeImported()) {
                meters.add(meter);
            }
        }
        return meters;
    }

    public ArrayList<WeatherStationMeter> getConnectedMeters() {
        ArrayList<WeatherStationMeter> meters = new ArrayList<WeatherStationMeter>();
        for (WeatherStationMeter meter : weatherStationMeters) {
            // A null id is the only test, so these two methods split the list into disjoint parts
            // that together cover every meter.
            if (meter.getId() != null) {
                meters.add(meter);
            }
        }
        return meters;
    }

    public ArrayList<WeatherStationMeter> getNotConnectedMeters() {
        ArrayList<WeatherStationMeter> meters = new ArrayList<WeatherStationMeter>();
        for (WeatherStationMeter meter : weatherStationMeters) {
            if (meter.getId() == null) {
                meters.add(meter);
            }
        }
        return meters;
    }

    public ArrayList<WeatherStationMeter> getWeatherStationMeters() {
        // Returns the stored list itself, so changes made by the caller change this object.
        return weatherStationMeters;
    }

    public void setWeatherStationMeters(ArrayList<WeatherStationMeter> weatherStationMeters) {
        this.weatherStationMeters = weatherStationMeters;
    }

    public void fillWithTestSensors() {

        // Appends six meters without clearing the list: 0 is wi "04504650", 1 uv "14514651", 2 ra
        // "44564652" with id 2, 3 te "9454394653", 4 ra "845124654" with id 4, and 5 wi
        // "5045304655". Two are connected and four will be imported.
        for (int i = 0; i < 6; i++) {
            WeatherStationMeter meter = new WeatherStationMeter(null, null, null);

            if (i % 5 == 0) {
                meter.setCode("" + i * 10 + "45" + i * 6 + "465" + i);
                meter.setType("wi");
            } else {
                if (i % 2 == 0) {
                    meter.setCode("" + i * 2 + "45" + i * 3 + "465" + i);
                    meter.setType("ra");
                    meter.setId(i);
                } else if (i % 3 == 0) {
                    meter.setCode("" + i * 3 + "4543" + i * 3 + "465" + i);
                    meter.setType("te");
                } else {
                    meter.setCode("" + i + "45" + i + "465" + i);
                    meter.setType("uv");
                }
            }
            meter.setWillbeImported(true);
            this.weatherStationMeters.add(meter);

        }
    }
}
