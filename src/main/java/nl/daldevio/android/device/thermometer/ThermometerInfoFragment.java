/*
 * Builds the detail list for a thermometer. The list holds a low-battery warning when flagged, the
 * name with its current reading, the minimum and maximum temperature and humidity each with its
 * time, and a graph link row when no graph frame is present. onCreateView captures the device and
 * its row item, and show2 reads both. createGraphFragment passes the device parcelable on to the
 * plot fragment.
 */
package nl.daldevio.android.device.thermometer;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import nl.daldevio.android.R;
import nl.daldevio.android.device.AbstractDeviceDetailsFragment;
import nl.daldevio.android.device.dashboard.LowBatteryRow;
import nl.daldevio.android.graph.fragment.ThermometerPlotFragment;
import nl.daldevio.android.graph.plot.BaseGraphFragment;
import nl.daldevio.android.list.rows.DetailRow;
import nl.daldevio.android.list.rows.DrawableTextRow;
import nl.daldevio.android.list.rows.ListRow;
import nl.daldevio.android.list.rows.TitleRow;
import nl.daldevio.android.util.SubTextFormatter;
import nl.daldevio.library.device.Thermometer;

public final class ThermometerInfoFragment extends AbstractDeviceDetailsFragment {
	
	private ThermometerItem item;
	private Thermometer thermometer;

	@Override
	public final View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
		thermometer = (Thermometer) getDevice();
		// With no device, item stays null and show2 returns an empty list.
		if(thermometer != null) {
			item = new ThermometerItem(thermometer);
		}
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	protected final List<ListRow> show2() {
		final List<ListRow> items = new ArrayList<ListRow>();
		if(item == null) {
			return items;
		}
		
		//battery
		if(thermometer.isLowBattery() != null && thermometer.isLowBattery() == true) {
			items.add(new LowBatteryRow(getString(R.string.low_battery)));
		}
		
		items.add(new DetailRow(item.getTitle(), item.getSubtitle()));
		// Four identical no-data texts are built, one for each min/max row that may lack a
		// reading.
		final CharSequence noData = SubTextFormatter.formatSubtitle(getActivity().getString(R.string.no_data));
		final CharSequence noDataMaxTemp = SubTextFormatter.formatSubtitle(getActivity().getString(R.string.no_data));
		final CharSequence noDataMinHumidity = SubTextFormatter.formatSubtitle(getActivity().getString(R.string.no_data));
		final CharSequence noDataMaxHumidity = SubTextFormatter.formatSubtitle(getActivity().getString(R.string.no_data));
		// Double.MIN_VALUE marks a missing temperature. Otherwise the row shows the formatDecimal
		// value followed by " °C @ " and the recorded time.
		final CharSequence minTemperature = (thermometer.getMinTemperature() != Double.MIN_VALUE) ? SubTextFormatter.formatTitled(formatDecimal(thermometer.getMinTemperature()), " °C @ " + thermometer.getMinTemperatureTime()) : noData;
		final CharSequence maxTemperature = (thermometer.getMaxTemperature() != Double.MIN_VALUE) ? SubTextFormatter.formatTitled(formatDecimal(thermometer.getMaxTemperature()), " °C @ " + thermometer.getMaxTemperatureTime()) : noDataMaxTemp;
		// Humidity uses Integer.MIN_VALUE as its missing marker and formatInteger for the value,
		// with " % @ " and the time appended.
		final CharSequence minHumidity = (thermometer.getMinHumidity() != Integer.MIN_VALUE) ? SubTextFormatter.formatTitled(formatInteger(thermometer.getMinHumidity()), " % @ " + thermometer.getMinHumidityTime()) : noDataMinHumidity;
		final CharSequence maxHumidity = (thermometer.getMaxHumidity() != Integer.MIN_VALUE) ? SubTextFormatter.formatTitled(formatInteger(thermometer.getMaxHumidity()), " % @ " + thermometer.getMaxHumidityTime()) : noDataMaxHumidity;

		items.add(new DetailRow(getString(R.string.min_temp), minTemperature));
		items.add(new DetailRow(getString(R.string.max_temp), maxTemperature));
		items.add(new DetailRow(getString(R.string.min_hum), minHumidity));
		items.add(new DetailRow(getString(R.string.max_hum), maxHumidity));
		
		// The graph link rows are added only when no graph frame already shows the plot.
		if(!isGraphFramePresent()) {
			items.add(new TitleRow(R.string.graphs));
			items.add(new DrawableTextRow(R.drawable.ic_list_graph, getString(R.string.view_graphs), getString(R.string.tap_to_view_graphs)));
		}
		return items;
	}

	@Override
	protected final BaseGraphFragment createGraphFragment() {
		final ThermometerPlotFragment fragment = new ThermometerPlotFragment();
		final Bundle arguments = new Bundle();
		// Copies the device parcelable under key "nl.daldevio.device" from this fragment's
		// arguments into the plot's arguments, so both show the same device. getArguments must not
		// be null here.
		arguments.putParcelable("nl.daldevio.device", getArguments().getParcelable("nl.daldevio.device"));
		fragment.setArguments(arguments);
		return fragment;
	}
}
