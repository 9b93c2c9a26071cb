package nl.daldevio.android.weather.station;

class WeatherStationDetailFragmentClosure5 implements Runnable {
    final WeatherStationDetailFragment fragment;

    WeatherStationDetailFragmentClosure5(WeatherStationDetailFragment fragment) {
        this.fragment = fragment;
    }

    public void run() {
        fragment.setupDetails();
    }
}
