/*
 * Background thread that fetches one weather station by id over the app's shared connection info
 * and passes it to the fragment's handleResponse. On an IOException the trace is printed and
 * handleResponse is not called.
 */
package nl.daldevio.android.weather.station;

import nl.daldevio.android.application.DaldeVioApplication;
import nl.daldevio.android.weather.api.WeatherStationRequest;
import nl.daldevio.android.weather.api.WeatherStationResponse;
import nl.daldevio.library.io.ConnectionInfo;
import nl.daldevio.library.io.exceptions.IOException;

class WeatherStationLoader extends Thread {
    final WeatherStationDetailFragment fragment;
    final int id;

    WeatherStationLoader(WeatherStationDetailFragment fragment, int id) {
        super();
        this.fragment = fragment;
        this.id = id;
    }

    public void run() {
        try {
            DaldeVioApplication application = DaldeVioApplication.getInstance();
            ConnectionInfo connectionInfo = application.getConnectionInfo();
            WeatherStationRequest request = new WeatherStationRequest(
            
            connectionInfo, id);
            // This is a blocking network call, which is why it runs on this thread.
            WeatherStationResponse response = request.execute();
            // Runs on this worker thread, not the UI thread.
            fragment.handleResponse(response.getWeatherStation());
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
