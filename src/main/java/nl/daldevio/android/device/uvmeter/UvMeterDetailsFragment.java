/*
 * Builds the rows of the UV meter details screen from the device held by the base fragment. The
 * rows are an optional low-battery warning, a main row with the name and current index, the
 * maximum index with its time, and a link to graphs when no graph frame is shown. onCreateView
 * caches the device and a list item wrapping it, show2 reads both to produce the rows, and
 * createGraphFragment supplies the UV plot.
 */
package nl.daldevio.android.device.uvmeter;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import nl.daldevio.android.R;
import nl.daldevio.android.device.AbstractDeviceDetailsFragment;
import nl.daldevio.android.device.dashboard.LowBatteryRow;
import nl.daldevio.android.graph.fragment.UvmeterPlotFragment;
import nl.daldevio.android.graph.plot.BaseGraphFragment;
import nl.daldevio.android.list.rows.DetailRow;
import nl.daldevio.android.list.rows.DrawableTextRow;
import nl.daldevio.android.list.rows.ListRow;
import nl.daldevio.android.list.rows.TitleRow;
import nl.daldevio.android.util.SubTextFormatter;
import nl.daldevio.library.device.UvMeter;

public final class UvMeterDetailsFragment extends AbstractDeviceDetailsFragment {

	/**
	 * Wrapper reused for the main row's title and subtitle. It is null when no device was found,
	 * which makes show2 return an empty list.
	 */
	private UvMeterListItem uvMeterItem;
	private UvMeter uvMeter;
	
	@Override
	public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
		
		// Get current uv meter
		uvMeter = (UvMeter) getDevice();
		if (uvMeter != null) {
			uvMeterItem = new UvMeterListItem(uvMeter);
		}
		
		return super.onCreateView(layoutInflater, viewGroup, bundle);
	}	
	
	@Override
	protected List<ListRow> show2() {
		final List<ListRow> list = new ArrayList<ListRow>();
		
		// Sanity
		if (uvMeterItem == null) {
			return list;
		}
		
		// Low battery
		if ((uvMeter.isLowBattery() != null) && (uvMeter.isLowBattery())) {
			final LowBatteryRow lowBatteryRow = new LowBatteryRow(getString(R.string.low_battery));
			list.add(lowBatteryRow);
		}
		
		// Main row
		final DetailRow meterItemRow = new DetailRow(uvMeterItem.getTitle(), uvMeterItem.getSubtitle());
		list.add(meterItemRow);
		
		// Get no data string
		final CharSequence formattedNoData = SubTextFormatter.formatSubtitle(getString(R.string.no_data));
		
		// Max uv index
		CharSequence formattedMaxUv = formattedNoData;
		// Double.MIN_VALUE marks a missing reading, in which case the row keeps the no-data text.
		// Otherwise the row shows the formatDecimal text followed by " UVI @ " and the time the
		// maximum was recorded.
		if (uvMeter.getMaximumUvIndex() != Double.MIN_VALUE) {
			final String maxUv = formatDecimal(uvMeter.getMaximumUvIndex());
			formattedMaxUv = SubTextFormatter.formatTitled(maxUv, " UVI @ " + uvMeter.getMaximumUvIndexTime());
		}
		
		// Max uv
		final DetailRow maxUvRow = new DetailRow(getString(R.string.max_uv), formattedMaxUv);
		list.add(maxUvRow);
		
		// The graph title and link rows are added only when no graph frame is already on screen.
		if (!isGraphFramePresent()) {
			// Graphs
			final TitleRow graphsTitle = new TitleRow(R.string.graphs);
			list.add(graphsTitle);
			
			// View graphs
			final DrawableTextRow viewGraphsRow = new DrawableTextRow(R.drawable.ic_list_graph, 
					getString(R.string.view_graphs), 
					getString(R.string.tap_to_view_graphs)); 
			list.add(viewGraphsRow);
		}
		
		return list;
	}
	
	@Override
	protected BaseGraphFragment createGraphFragment() {
		Log.d("UvMeterDetailsFragment", "called getgraphfragmenjt");
		return new UvmeterPlotFragment();
	}
}
