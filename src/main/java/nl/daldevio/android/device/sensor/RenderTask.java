/*
 * Runnable that calls the dashboard's render again; render posts it to retry while the fragment is
 * hidden.
 */
package nl.daldevio.android.device.sensor;

final class RenderTask implements Runnable {
    final AwarenessDashboard dashboard;

    RenderTask(AwarenessDashboard dashboard) {
        this.dashboard = dashboard;
    }

    @Override
    public final void run() {
        dashboard.render();
    }
}
