/*
 * Task that reruns the fragment's detail setup without checking whether the fragment is visible.
 */
package nl.daldevio.android.weather.station;

class SetupRetryRunnable implements Runnable {
    final WeatherStationDetailFragment fragment;

    SetupRetryRunnable(WeatherStationDetailFragment fragment) {
        this.fragment = fragment;
    }

    public void run() {
        fragment.setupDetails();
    }
}
