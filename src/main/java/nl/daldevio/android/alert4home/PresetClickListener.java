/*
 * Handles a click on a dashboard preset label, reading the preset from the view's tag. Clicking
 * the already active preset does nothing; any other preset is made active, redrawn and reported to
 * the selection listener.
 */
package nl.daldevio.android.alert4home;

import android.view.View;

final class PresetClickListener implements View.OnClickListener
{
	private final PresetFilterDashboard	owner;

	PresetClickListener(PresetFilterDashboard dashboard) {
		this.owner = dashboard;
	}

	public final void onClick(View view) {
		Preset mode = (Preset)view.getTag();

		if (owner.activePreset != mode)
		{
			owner.setActivePreset(mode);

			owner.renderDashboard();

			owner.sensorListener.onItemSelected(owner.activePreset);
		}
	}
}
