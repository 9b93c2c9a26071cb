/*
 * Handles a tap on a single preset button. The preset that render stored as the button's tag
 * becomes the selection and the row is redrawn. A PRESET_DASH_UPDATE broadcast then carries that
 * preset in its "type" extra.
 */
package nl.daldevio.android.dashboard;

import android.content.Intent;
import android.view.View;

import nl.daldevio.android.alert4home.Preset;
import nl.daldevio.android.application.DaldeVioApplication;

final class PresetItemClickListener implements View.OnClickListener {
	
	final PresetDashboard dashboard;
	
	PresetItemClickListener(final PresetDashboard dashboard) {
		this.dashboard = dashboard;
	}

	@Override
	public void onClick(View v) {
		Preset type = (Preset) v.getTag();
		dashboard.setSelectedPreset(type);
		dashboard.render();
		
		Intent intent = new Intent("PRESET_DASH_UPDATE");
		intent.putExtra("type", type);
		DaldeVioApplication.getInstance().sendBroadcast(intent);
	}
	
}
