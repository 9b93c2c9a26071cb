package nl.daldevio.android.weather.station;

class WeatherStationDetailFragmentClosure4 implements Runnable {
    final WeatherStationDetailFragment fragment;
    final WeatherStation station;

    WeatherStationDetailFragmentClosure4(WeatherStationDetailFragment fragment, WeatherStation station) {
        this.fragment = fragment;
        this.station = station;
    }

    public void run() {
        fragment.setWeatherStation(station);
        fragment.setupDetails();
    }
}
