/*
 * Dashboard selection callback that stores the chosen type as the fragment's filter, then
 * refreshes the adapter to refilter the rows.
 */
package nl.daldevio.android.device.sensor;

final class SensorTypeSelectionListener implements SelectionListener {
	final SensorListFragment fragment;

	SensorTypeSelectionListener(SensorListFragment f)
	{
		fragment = f;
	}
	@Override
	public final void onItemSelected(Object type) {
		fragment.filterType = type;
		fragment.adapter.refresh();
	}
}
