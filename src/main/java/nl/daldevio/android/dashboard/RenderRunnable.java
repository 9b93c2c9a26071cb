/*
 * Retries DashboardFragment.renderDashboard when it is posted from that method's invisible branch.
 */
package nl.daldevio.android.dashboard;

final class RenderRunnable implements Runnable {
	final DashboardFragment fragment;

	RenderRunnable(DashboardFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		fragment.renderDashboard();
	}
}
