/*
 * Builds the detail list for a rain meter. The list holds a low-battery warning when flagged, the
 * name with its current rainfall, the last-three-hours total, and a graph link row when no graph
 * frame is present. onCreateView captures the device and its row item before the base view is
 * made, and show2 reads both. createGraphFragment supplies the rain plot.
 */
package nl.daldevio.android.device.rain;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import nl.daldevio.android.R;
import nl.daldevio.android.device.AbstractDeviceDetailsFragment;
import nl.daldevio.android.device.dashboard.LowBatteryRow;
import nl.daldevio.android.graph.fragment.RainMeterPlotFragment;
import nl.daldevio.android.graph.plot.BaseGraphFragment;
import nl.daldevio.android.list.rows.DetailRow;
import nl.daldevio.android.list.rows.DrawableTextRow;
import nl.daldevio.android.list.rows.ListRow;
import nl.daldevio.android.list.rows.TitleRow;
import nl.daldevio.android.util.SubTextFormatter;
import nl.daldevio.library.device.RainMeter;

public final class RainMeterInfoFragment extends AbstractDeviceDetailsFragment {
	
	private RainMeterItem item;
	private RainMeter meter;

	@Override
	public final View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
		meter = (RainMeter) getDevice();
		// With no device, item stays null and show2 returns an empty list.
		if(meter != null) {
			item = new RainMeterItem(meter);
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
		if(meter.isLowBattery() != null && meter.isLowBattery() == true) {
			items.add(new LowBatteryRow(getString(R.string.low_battery)));
		}
		
		items.add(new DetailRow(item.getTitle(), item.getSubtitle()));
		final CharSequence noData = SubTextFormatter.formatSubtitle(getActivity().getString(R.string.no_data));
		// Double.MIN_VALUE marks a missing reading and shows the no-data text. Any other value is
		// formatted with formatDecimal and the " mm" suffix.
		final CharSequence mm3hours = (meter.getHistoricMillimeters() != Double.MIN_VALUE) ? SubTextFormatter.formatTitled(formatDecimal(meter.getHistoricMillimeters()), " mm") : noData;

		items.add(new DetailRow(getString(R.string.last_three_hours), mm3hours));
		
		// The graph link rows are added only when no graph frame already shows the plot.
		if(!isGraphFramePresent()) {
			items.add(new TitleRow(R.string.graphs));
			items.add(new DrawableTextRow(R.drawable.ic_list_graph, getString(R.string.view_graphs), getString(R.string.tap_to_view_graphs)));
		}
		return items;
	}
	
	@Override
	protected final BaseGraphFragment createGraphFragment() {
		return new RainMeterPlotFragment();
	}
}
