/*
 * Re-renders the dashboard, keeping its current selection, whenever its container is clicked; the
 * clicked view is ignored.
 */
package nl.daldevio.android.dashboard;

import android.view.View;

final class PresetDashboardClickListener implements View.OnClickListener {

	final PresetDashboard dashboard;
	
	PresetDashboardClickListener(final PresetDashboard dashboard) {
		this.dashboard = dashboard;
	}

	@Override
	public void onClick(View v) {
		dashboard.render();
	}

}
