/*
 * Task that reruns the fragment's detail setup, but only while the fragment is visible.
 */
package nl.daldevio.android.weather.station;

class ResumeSetupRunnable implements Runnable {
    final WeatherStationDetailFragment fragment;

    ResumeSetupRunnable(WeatherStationDetailFragment fragment) {
        this.fragment = fragment;
    }

    public void run() {
        // The visibility check skips setup once the fragment is hidden or gone.
        if (fragment.isVisible()) {
            fragment.setupDetails();
        }
    }
}
