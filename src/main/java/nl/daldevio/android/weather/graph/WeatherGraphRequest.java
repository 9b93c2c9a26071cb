package nl.daldevio.android.weather.graph;

import nl.daldevio.android.weather.api.ApiUrl;
import nl.daldevio.library.device.generic.DaldeVioDevice;
import nl.daldevio.library.io.ConnectionInfo;
import nl.daldevio.library.io.request.device.GraphRequest;

/**
 * The graph of a sensor of a shared weather station, from the weather API instead of the user's own box.
 */
public class WeatherGraphRequest extends GraphRequest {

    /**
     * The mode also goes to the superclass; this copy decides whether the URL gets a mode
     * parameter.
     */
    private String mode;
    private int weatherStationId;

    public WeatherGraphRequest(ConnectionInfo connectionInfo, DaldeVioDevice device, String interval, String mode, int weatherStationId) {
        super(connectionInfo, device, interval, mode);
        this.mode = mode;
        this.weatherStationId = weatherStationId;
    }

    @Override
    protected String getUrl() {
        // The station id is appended straight after ApiUrl.GRAPH, ahead of the other parameters.
        String url = ApiUrl.GRAPH + weatherStationId
                + "&type=" + getDevice().getDeviceType().getURLCode()
                + "&sensor=" + getDevice().getId()
                + "&interval=" + getInterval();
        // A null or empty mode leaves the mode parameter out.
        if (mode != null && !mode.equals("")) {
            url += "&mode=" + mode;
        }
        return url;
    }

    // The same sensor id occurs in many stations, so the station is part of the match
    @Override
    public boolean equals(Object o) {
        return super.equals(o) && o instanceof WeatherGraphRequest && ((WeatherGraphRequest) o).weatherStationId == weatherStationId;
    }
}
