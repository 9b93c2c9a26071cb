/*
 * Handles a tile tap by selecting that tile's sensor type, or clearing the selection if it was
 * already selected. It then re-renders so the highlight moves, and passes the new selection,
 * possibly null, to the listener.
 */
package nl.daldevio.android.device.sensor;

import android.view.View;

final class ItemClickListener implements View.OnClickListener {
    final AwarenessDashboard dashboard;
    final Object sensorType;

    ItemClickListener(AwarenessDashboard dashboard, Object sensorType) {
        this.dashboard = dashboard;
        this.sensorType = sensorType;
    }

    @Override
    public final void onClick(View v) {
        Object obj = sensorType;

        // Clicking the selected item again clears the selection
        if (dashboard.selected == sensorType) {
            obj = null;
        }

        dashboard.setSelected(obj);
        dashboard.render();

        dashboard.listener.onItemSelected(obj);
    }
}
