/*
 * Device list that shows only energy meters, with dragging and selection turned off. After setup
 * it opens a secondary fragment with a hint about tapping for details or long-pressing for
 * options.
 */
package nl.daldevio.android.device.energy;

import android.os.Bundle;
import android.view.View;
import android.widget.SeekBar;

import nl.daldevio.android.R;
import nl.daldevio.android.device.DeviceHelper;
import nl.daldevio.android.device.DeviceListAdapter;
import nl.daldevio.android.device.DeviceListFragment;
import nl.daldevio.library.device.DeviceType;
import nl.daldevio.library.device.generic.DaldeVioDevice;

/**
 * Fragment to show a list of energy meters.
 * 
 */
public final class EnergyListFragment extends DeviceListFragment {
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		DeviceHelper.openSecondaryFragment(getActivity(), 
				getString(R.string.tap_energy_meter_for_details_or_long_press_for_options));
	}

	/**
	 * Filter handed to the base list through createFilter; the fragment serves as both the click
	 * listener and the seek-bar listener.
	 */
	private final class EnergyFilter extends FilteredDeviceAdapter {
		public EnergyFilter(View.OnClickListener listener, SeekBar.OnSeekBarChangeListener seekListener) {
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
			// Compares the type by identity, so every other device type is hidden.
			return (d.getDeviceType() == DeviceType.EnergyMeter);
		}

	}

	@Override
	protected DeviceListAdapter.RowFactory createFilter() {
		return new EnergyFilter(this, this);
	}

}
