/*
 * Task that hands a loaded station to the fragment and then rebuilds its details.
 */
package nl.daldevio.android.weather.station;

class StationResultRunnable implements Runnable {
    final WeatherStationDetailFragment fragment;
    final WeatherStation station;

    StationResultRunnable(WeatherStationDetailFragment fragment, WeatherStation station) {
        this.fragment = fragment;
        this.station = station;
    }

    public void run() {
        // The station is stored first, and the detail setup runs afterwards.
        fragment.setWeatherStation(station);
        fragment.setupDetails();
    }
}
