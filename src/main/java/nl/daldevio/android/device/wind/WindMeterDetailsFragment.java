/*
 * Builds the rows of the wind meter details screen from the device held by the base fragment.
 * onCreateView caches the meter and a WindMeterDevice wrapper. show2 then formats gusts,
 * direction, wind chill and the minimum and maximum speeds, each falling back to a no-data text,
 * and lists them after an optional low-battery row and the main row. Speed values are shown only
 * when the unit is known, while wind chill is not tied to it. A graph link is appended when no
 * graph frame is present, and createGraphFragment supplies the wind graph.
 */
package nl.daldevio.android.device.wind;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import nl.daldevio.android.R;
import nl.daldevio.android.device.AbstractDeviceDetailsFragment;
import nl.daldevio.android.device.dashboard.LowBatteryRow;
import nl.daldevio.android.graph.fragment.WindGraphFragment;
import nl.daldevio.android.graph.plot.BaseGraphFragment;
import nl.daldevio.android.list.rows.DetailRow;
import nl.daldevio.android.list.rows.DrawableTextRow;
import nl.daldevio.android.list.rows.ListRow;
import nl.daldevio.android.list.rows.TitleRow;
import nl.daldevio.android.util.SubTextFormatter;
import nl.daldevio.library.device.WindMeter;

public final class WindMeterDetailsFragment extends AbstractDeviceDetailsFragment {

	/**
	 * Wrapper used only for the main row's title and subtitle. It is null when no device was
	 * found, which makes show2 return an empty list.
	 */
	private WindMeterDevice windMeterItem;
	private WindMeter windMeter;
	
	@Override
	public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
		// Get current meter
		windMeter = (WindMeter) getDevice();
		if (windMeter != null) {
			windMeterItem = new WindMeterDevice(windMeter);
		}
		
		return super.onCreateView(layoutInflater, viewGroup, bundle);
	}	
	
	@Override
	protected List<ListRow> show2() {
		final List<ListRow> list = new ArrayList<>();
		
		// Sanity
		if (windMeterItem == null) {
			return list;
		}
		
		// Low battery
		if ((windMeter.isLowBattery() != null) && (windMeter.isLowBattery())) {
			final LowBatteryRow lowBatteryRow = new LowBatteryRow(getString(R.string.low_battery));
			list.add(lowBatteryRow);
		}
		
		// Main row
		final DetailRow meterItemRow = new DetailRow(windMeterItem.getTitle(), windMeterItem.getSubtitle());
		list.add(meterItemRow);
		
		// Defaults: no data
		CharSequence formattedGusts = SubTextFormatter.formatSubtitle(getActivity().getString(R.string.no_data));
		CharSequence formattedDirection = SubTextFormatter.formatSubtitle(getActivity().getString(R.string.no_data));
		CharSequence formattedWindChill = SubTextFormatter.formatSubtitle(getActivity().getString(R.string.no_data));
		CharSequence formattedMinWind = SubTextFormatter.formatSubtitle(getActivity().getString(R.string.no_data));
		CharSequence formattedMaxWind = SubTextFormatter.formatSubtitle(getActivity().getString(R.string.no_data));
		
		// Unit
		String unit = null;
		// Maps the device's unit to its short label. A null unit leaves unit null, and then the
		// gust, minimum and maximum rows all stay at no data.
		if (windMeter.getWindSpeedUnit() != null) {
			switch (windMeter.getWindSpeedUnit()) {
				case MeterPerSecond:
					unit = getString(R.string.m_s);
					break;
					
				case KilometerPerHour:
					unit = getString(R.string.km_h);
					break;
					
				case Knots:
					unit = getString(R.string.kts);
					break;
			
				case Beaufort:
					unit = getString(R.string.bft);
					break;
			}
		}
		
		// Gusts
		if ((unit != null) && (windMeter.getWindGusts() != Double.MIN_VALUE)) {
			final String gusts = formatDecimal(windMeter.getWindGusts());
			formattedGusts = SubTextFormatter.formatTitled(gusts, " " + unit);
		}
		
		// Direction
		if ((windMeter.getWindDirection() != null) && (windMeter.getWindDirection().contains(" "))) {
			String newDirection = null;
			if ((windMeter != null) && (windMeter.getWindDirection() != null)) {
				// A limit of 2 splits only at the first space, so any later spaces stay in the
				// second part.
				String [] split = windMeter.getWindDirection().split(" ", 2);
				split[0] = WindDirectionFormatter.formatDirection(split[0]);
				newDirection = split[0] + " " + split[1];
			}
			
			formattedDirection = SubTextFormatter.formatTitled(newDirection, " °");	
		}
		
		// Wind chill
		if (windMeter.getWindChill() != Double.MIN_VALUE) {
			final String windChill = formatDecimal(windMeter.getWindChill());
			formattedWindChill = SubTextFormatter.formatTitled(windChill, " °C");
		}
		
		// Min wind speed
		if ((unit != null) && (windMeter.getMinWindSpeed() != Double.MIN_VALUE)) {
			final String minWind = formatDecimal(windMeter.getMinWindSpeed());
			// The time of the minimum follows " @ " exactly as getMinWindSpeedTime returns it.
			formattedMinWind = SubTextFormatter.formatTitled(minWind, " " + unit + " @ " + windMeter.getMinWindSpeedTime());
		}
		
		// Max wind speed
		if ((unit != null) && (windMeter.getMaxWindSpeed() != Double.MIN_VALUE)) {
			final String maxWind = formatDecimal(windMeter.getMaxWindSpeed());
			formattedMaxWind = SubTextFormatter.formatTitled(maxWind, " " + unit + " @ " + windMeter.getMaxWindSpeedTime());
		}
		
		// Wind gusts
		final DetailRow windGustRow = new DetailRow(getString(R.string.gust), formattedGusts);
		list.add(windGustRow);
		
		// Wind direction
		final DetailRow windDirectionRow = new DetailRow(getString(R.string.direction), formattedDirection);
		list.add(windDirectionRow);
		
		// Wind chill
		final DetailRow windChillRow = new DetailRow(getString(R.string.wind_chill), formattedWindChill);
		list.add(windChillRow);
		
		// Min wind
		final DetailRow minWindRow = new DetailRow(getString(R.string.min_wind_speed), formattedMinWind);
		list.add(minWindRow);
		
		// Max wind
		final DetailRow maxWindRow = new DetailRow(getString(R.string.max_wind_speed), formattedMaxWind);
		list.add(maxWindRow);
		
		// The graph link is offered only when no graph frame is already showing.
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
		return new WindGraphFragment();
	}
}
