package nl.daldevio.android.weather.station;

class WeatherStationDetailFragmentClosure2 implements Runnable {
    final WeatherStationDetailFragment fragment;

    WeatherStationDetailFragmentClosure2(WeatherStationDetailFragment fragment) {
        this.fragment = fragment;
    }

    public void run() {
        if (fragment.isVisible()) {
            fragment.setupDetails();
        }
    }
}
