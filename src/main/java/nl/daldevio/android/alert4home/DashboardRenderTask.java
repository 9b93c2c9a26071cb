/*
 * Deferred render step that asks the preset dashboard to draw itself when run; the dashboard posts
 * it to try again once layout has happened.
 */
package nl.daldevio.android.alert4home;

final class DashboardRenderTask implements Runnable {
	private final PresetFilterDashboard	owner;

	DashboardRenderTask(PresetFilterDashboard dashboard) {
		this.owner = dashboard;
	}

	public final void run() {
		owner.renderDashboard();
	}
}
