package nl.daldevio.android.dashboard;

final class RenderRunnable2 implements Runnable {

	final PresetDashboard dashboard;

	RenderRunnable2(final PresetDashboard dashboard) {
		this.dashboard = dashboard;
	}

	@Override
	public void run() {
		dashboard.render();
	}

}
