/*
 * Detail screen for an energy meter. It lists a name and power row, today's total, and minimum and
 * maximum power with their times. When no graph frame is shown, it adds a row leading to graphs;
 * graphs come from a WattcherPlotFragment.
 */
package nl.daldevio.android.device.energy;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import nl.daldevio.android.R;
import nl.daldevio.android.device.AbstractDeviceDetailsFragment;
import nl.daldevio.android.graph.fragment.WattcherPlotFragment;
import nl.daldevio.android.graph.plot.BaseGraphFragment;
import nl.daldevio.android.list.rows.DetailRow;
import nl.daldevio.android.list.rows.DrawableTextRow;
import nl.daldevio.android.list.rows.ListRow;
import nl.daldevio.android.list.rows.TitleRow;
import nl.daldevio.android.util.SubTextFormatter;
import nl.daldevio.library.device.EnergyMeter;

public final class EnergyOverviewFragment extends AbstractDeviceDetailsFragment {

	private EnergyMeter meter;

	/**
	 * Row that formats the meter's name and current power.
	 */
	private EnergyMeterRow helper;

	@Override
	protected BaseGraphFragment createGraphFragment() {
		return new WattcherPlotFragment();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// helper stays null when there is no device, which makes show2 return an empty list.
		meter = (EnergyMeter) getDevice();
		if (meter != null) {
			helper = new EnergyMeterRow(meter);
		}
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	protected List<ListRow> show2() {
		List<ListRow> list = new ArrayList<ListRow>();
		if (helper == null) {
			return list;
		}
		list.add(new DetailRow(helper.getTitle(), helper.getSubtitle()));
		// Each value starts as the no-data text and is replaced only when the meter holds a
		// reading.
		CharSequence dayTotalValue = SubTextFormatter.formatSubtitle(getActivity().getString(R.string.no_data));
		CharSequence minPowerValue = SubTextFormatter.formatSubtitle(getActivity().getString(R.string.no_data));
		CharSequence maxPowerValue = SubTextFormatter.formatSubtitle(getActivity().getString(R.string.no_data));
		// Double.MIN_VALUE serves as the no-data marker for the day total, and Integer.MIN_VALUE
		// for the power values.
		if (meter.getDayTotal() != Double.MIN_VALUE) {
			dayTotalValue = SubTextFormatter.formatTitled(formatDecimal(Double.valueOf(meter.getDayTotal())), " kWH");
		}
		if (meter.getMinPower() != Integer.MIN_VALUE) {
			// Appends W to the formatted power and pairs it with @ plus the recorded time.
			minPowerValue = SubTextFormatter.formatTitled(formatInteger(Integer.valueOf(meter.getMinPower())) + "W", " @ "
					+ meter.getMinPowerTime());
		}
		if (meter.getMaxPower() != Integer.MIN_VALUE) {
			maxPowerValue = SubTextFormatter.formatTitled(formatInteger(Integer.valueOf(meter.getMaxPower())) + "W", " @ "
					+ meter.getMaxPowerTime());
		}
		list.add(new DetailRow(getString(R.string.today), dayTotalValue));
		list.add(new DetailRow(getString(R.string.min_power), minPowerValue));
		list.add(new DetailRow(getString(R.string.max_power), maxPowerValue));
		// When no graph frame is present, a titled row offering to view graphs is added.
		if (!isGraphFramePresent()) {
			list.add(new TitleRow(R.string.graphs));
			list.add(new DrawableTextRow(R.drawable.ic_list_graph, getString(R.string.view_graphs), getString(R.string.tap_to_view_graphs)));
		}
		return list;
	}
}
