/*
 * Deferred dashboard render; render() itself reschedules if the fragment is still not visible.
 */
package nl.daldevio.android.device.dashboard;

final class RenderRunnable implements Runnable {

	final AwarenessDashboard dashboard;

	RenderRunnable(AwarenessDashboard dash) {
		dashboard = dash;
	}

	@Override
	public final void run() {
		dashboard.render();
	}
}
