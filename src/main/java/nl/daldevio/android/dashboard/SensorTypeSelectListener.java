/*
 * Turns a selected sensor type into navigation. The item goes into a Bundle under
 * nl.daldevio.android.sensortype, and the hosting activity switches to the Awareness menu item
 * with that bundle.
 */
package nl.daldevio.android.dashboard;

import android.os.Bundle;

import java.io.Serializable;

import nl.daldevio.android.BaseActivity;
import nl.daldevio.android.MainActivity;
import nl.daldevio.android.device.sensor.SelectionListener;
import nl.daldevio.android.menu.MenuListAdapter;

final class SensorTypeSelectListener implements SelectionListener {

	final DashboardFragment fragment;
	
	SensorTypeSelectListener(final DashboardFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onItemSelected(Object item) {
    	BaseActivity activity = (MainActivity) fragment.getActivity();
    	
    	Bundle extras = new Bundle();
         // The item must implement Serializable, or this cast throws a ClassCastException.
         extras.putSerializable("nl.daldevio.android.sensortype", (Serializable) item);
         
         activity.selectMenuItem(MenuListAdapter.MenuItem2.Awareness, extras);
	}

}
