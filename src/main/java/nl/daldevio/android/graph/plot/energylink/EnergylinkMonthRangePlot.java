/*
 * Draws a bar chart of one month of EnergyLink data with weekly domain steps. The constructor
 * picks the range label from the port type first and the data type second. On each refresh,
 * `updateDomainBounds` sets the domain either to the past month up to now or to the extent of the
 * data. It then replaces the constructor's formatter and label with week-number labels and a month
 * caption.
 */
package nl.daldevio.android.graph.plot.energylink;

import android.content.Context;
import android.util.Log;

import com.androidplot.xy.BoundaryMode;
import com.androidplot.xy.XYStepMode;

import java.util.List;

import nl.daldevio.android.R;
import nl.daldevio.android.device.energylink.EnergyLinkHelper;
import nl.daldevio.android.graph.plot.BarPlot;
import nl.daldevio.android.graph.plot.ColoredSeries;
import nl.daldevio.android.graph.style.ChartColors;
import nl.daldevio.library.device.EnergyLink.EnergyLinkDataType;
import nl.daldevio.library.device.EnergyLink.EnergyLinkPortType;

import org.joda.time.DateTime;

public final class EnergylinkMonthRangePlot extends BarPlot {
	private static String logTag = null;

	{
		// The static field is assigned again by this instance initializer each time an object is
		// created.
		logTag = "EnergylinkMonthPlot";
	}

	public EnergylinkMonthRangePlot(Context context, String title, List<ColoredSeries> series) {
		this(context, title, series, null);
	}

	public EnergylinkMonthRangePlot(Context context, String title, List<ColoredSeries> series, EnergyLinkDataType type) {
		super(context, title, series);
		// One label for every domain tick and every range tick.
		super.setTicksPerDomainLabel(1);
		super.setTicksPerRangeLabel(1);
		// This formatter and label hold only until `updateDomainBounds` swaps in
		// `WeekNumberFormat` and the month label.
		this.setDomainValueFormat(new MonthDomainFormat(this));
		this.setDomainLabel(getResources().getString(R.string.week));

		EnergyLinkPortType portType = EnergyLinkHelper.getPortTypeFor(EnergyLinkHelper.findEnergyLink(), type);

		// A water port wins over the Gas type; a null type falls through to the consumption label.
		if (EnergyLinkPortType.Water.equals(portType)) {
			this.setRangeLabel(getResources().getString(R.string.used) + " ("
					+ getResources().getString(R.string.liter) + ")");
		} else if (EnergyLinkDataType.Gas.equals(type)) {

			this.setRangeLabel(getResources().getString(R.string.used) + " ("
					+ getResources().getString(R.string.graph_el_gas_cubicmeter) + ")");
		} else {
			this.setRangeLabel(getResources().getString(R.string.graph_el_label_consumption));
		}
		

	}

	@Override
	protected void updateDomainBounds() {
		if (getSeriesList().isEmpty()) {
			DateTime currentMonth = DateTime.now();
			
			// With no data, the domain runs from exactly one month before now up to now, in epoch
			// milliseconds.
			this.setDomainBoundaries(currentMonth.minusMonths(1).getMillis(), currentMonth.getMillis(), BoundaryMode.FIXED);			
			// one week in milliseconds
			this.setDomainStep(XYStepMode.INCREMENT_BY_VAL, 1000*60*60*24*7);
			Log.d(logTag, "graphserieslist is empty");
		} else {
			
			
			Number max = getMaxX();
			
			// With data, the lower bound is the smallest x and the upper bound is the largest x
			// plus 0.5.
			this.setDomainLowerBoundary(getMinX(), BoundaryMode.FIXED);
			this.setDomainUpperBoundary(max.doubleValue()+0.5, BoundaryMode.FIXED);
			// 1000*60*60*24*7 equals 604,800,000, which still fits in an int.
			this.setDomainStep(XYStepMode.INCREMENT_BY_VAL, 1000*60*60*24*7);
		}

		// Set on every call, so domain labels always show week numbers after the first refresh.
		this.setDomainValueFormat(new WeekNumberFormat(this));
		this.setDomainLabel(getResources().getString(R.string.month));
	}

	@Override
	protected int getBarColor() {
		return ChartColors.primary;
	}

}
