/*
 * Draws a bar chart of a month of daily values. The constructor puts a domain label on every
 * seventh tick, uses a rounded-number domain formatter, and sets the range label. When the plot
 * refreshes, the helper lays the domain out over 31 days and switches to a day-month format, and
 * the domain caption becomes month.
 */
package nl.daldevio.android.graph.plot.wattcher;

import android.content.Context;

import java.util.List;

import nl.daldevio.android.R;
import nl.daldevio.android.graph.plot.BarPlot;
import nl.daldevio.android.graph.plot.ColoredSeries;
import nl.daldevio.android.graph.plot.DomainHelper;
import nl.daldevio.android.graph.style.ChartColors;
import nl.daldevio.library.device.EnergyLink.EnergyLinkDataType;

public final class EnergylinkMonthPlot extends BarPlot {
	private static String logTag = null;
	
	{
		// The static field is assigned again by this instance initializer each time an object is
		// created.
		logTag = EnergylinkMonthPlot.class.getSimpleName();
	}

	public EnergylinkMonthPlot(Context context, String title, List<ColoredSeries> series) {
		super(context, title, series);
		// A label on every seventh domain tick; with daily steps that is one label per week.
		super.setTicksPerDomainLabel(7);
		super.setTicksPerRangeLabel(1);
		this.setDomainValueFormat(new RoundedNumberFormat(this));
		this.setDomainLabel(getResources().getString(R.string.week));

		
		if (EnergyLinkDataType.Gas.equals(null)) {			
			this.setRangeLabel(getResources().getString(R.string.used) + " ("
					+ getResources().getString(R.string.graph_el_gas_cubicmeter) + ")");
		} else {
			this.setRangeLabel(getResources().getString(R.string.graph_el_label_consumption));
		}
	}
	
	@Override
	protected void updateDomainBounds() {
		// Replaces the constructor's rounded formatter and week caption with a 31-day layout,
		// day-month labels and the month caption.
		DomainHelper.configureDomainDays(this, 31);
		DomainHelper.setDayMonthFormat(this);
		this.setDomainLabel(getResources().getString(R.string.month));
	}

	@Override
	protected int getBarColor() {
		return ChartColors.primary;
	}

}
