/*
 * Draws a bar chart of one week of EnergyLink data, with each domain tick labelled by a short
 * weekday name. The constructor picks the range label: liters for a water port, cubic meters for
 * the Gas type, and consumption otherwise. The domain is set by the shared helper for a week
 * interval.
 */
package nl.daldevio.android.graph.plot.energylink;

import android.content.Context;

import java.util.List;

import nl.daldevio.android.R;
import nl.daldevio.android.device.energylink.EnergyLinkHelper;
import nl.daldevio.android.graph.GraphInterval;
import nl.daldevio.android.graph.plot.BarPlot;
import nl.daldevio.android.graph.plot.ColoredSeries;
import nl.daldevio.android.graph.plot.DomainHelper;
import nl.daldevio.android.graph.style.ChartColors;
import nl.daldevio.library.device.EnergyLink.EnergyLinkDataType;
import nl.daldevio.library.device.EnergyLink.EnergyLinkPortType;

public final class EnergylinkWeekPlot extends BarPlot {
	private String logTag = EnergylinkWeekPlot.class.getSimpleName();

	public EnergylinkWeekPlot(Context context, String title, List<ColoredSeries> series, EnergyLinkDataType type) {
		super(context, title, series);
		// One label for every domain tick and every range tick.
		super.setTicksPerDomainLabel(1);
		super.setTicksPerRangeLabel(1);
		this.setDomainValueFormat(new WeekdayFormat(this));
		this.setDomainLabel(getResources().getString(R.string.week));


		// The port type is looked up on the EnergyLink device that the helper finds, for the given
		// data type.
		EnergyLinkPortType portType = EnergyLinkHelper.getPortTypeFor(EnergyLinkHelper.findEnergyLink(), type);

		// The port check comes first, so a water port gets the liter label even when the type is
		// Gas. A null type falls through to consumption.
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

	public EnergylinkWeekPlot(Context context, String title, List<ColoredSeries> series) {
		this(context, title, series, null);
	}

	@Override
	protected void updateDomainBounds() {
		// The domain is left entirely to the helper's week configuration.
		DomainHelper.configureDomain(GraphInterval.Week, this);
	}

	@Override
	protected int getBarColor() {
		// All bars use the primary chart colour.
		return ChartColors.primary;
	}

}
