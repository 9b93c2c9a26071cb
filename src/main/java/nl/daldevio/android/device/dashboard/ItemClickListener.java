/*
 * Toggles a dashboard tile: clicking the type that is already selected clears the selection to
 * null, otherwise this type is selected. It then re-renders the highlight and passes the result to
 * the listener.
 */
package nl.daldevio.android.device.dashboard;

import android.view.View;

final class ItemClickListener implements View.OnClickListener {
	final Object type;
	final AwarenessDashboard dashboard;

	ItemClickListener(AwarenessDashboard dash, Object type) {
		dashboard = dash;
		this.type = type;
	}

	@Override
	public final void onClick(View view) {
		Object newType = type;
		if (dashboard.selectedType == newType) {
			newType = null;
		}
		dashboard.setSelected(newType);
		dashboard.render();
		dashboard.listener.onItemSelected(newType);
	}
}
