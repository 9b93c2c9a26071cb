package nl.daldevio.android.device.dashboard;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import nl.daldevio.android.R;
import nl.daldevio.android.device.DeviceListAdapter;
import nl.daldevio.android.device.DeviceListFragment;
import nl.daldevio.library.device.MeterDevice;
import nl.daldevio.library.device.generic.DaldeVioDevice;

/**
 * Fragment to show a list of devices preceded by an "awareness dashboard", a
 * header that shows an icon per device type, along with the amount of devices
 * of that particular type. Clicking an icon selects the device type to show,
 * filtering the list.
 * 
 * @see DeviceListFragment
 * @see AwarenessDashboard
 */
public final class AwarenessFragment extends DeviceListFragment {
	private LinearLayout dashboardView;
	AwarenessDashboard awareness;
	/**
	 * Selected device type, or null to show all meters.
	 */
	Object deviceType = null;

	/**
	 * Hands the current deviceType to the dashboard, so it highlights the same type the list
	 * filters on.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		dashboardView = (LinearLayout) getView().findViewById(
				R.id.dashboard_awareness);
		awareness = new AwarenessDashboard(this, dashboardView, new DeviceSelectListener(this));
		awareness.setSelected(deviceType);
		super.onActivityCreated(savedInstanceState);
	}

	/**
	 * Read-only list: rows can be neither dragged nor selected.
	 */
	private final class DeviceFilter extends FilteredDeviceAdapter {
		public DeviceFilter(View.OnClickListener listener, SeekBar.OnSeekBarChangeListener seekListener) {
			super(listener, seekListener);
		}

		@Override
		public boolean isDraggable() {
			return false;
		}

		@Override
		public boolean isSelectable() {
			return false;
		}

		@Override
		public boolean isDeviceVisible(DaldeVioDevice d) {
			// With a type selected, only devices of exactly that type are shown. With none
			// selected, every MeterDevice is shown.
			if (deviceType != null) {
				return (d.getDeviceType() == deviceType);
			} else {
				if (d instanceof MeterDevice) {
					return true;
				} else {
					return false;
				}
			}
		}

	}

	@Override
	public void onResume() {
		super.onResume();
		// Render the dashboard after a short delay, once the fragment is visible.
		new Handler().postDelayed(new RefreshRunnable(this), 10);
	}

	@Override
	protected DeviceListAdapter.RowFactory createFilter() {
		return new DeviceFilter(this, this);
	}
}
