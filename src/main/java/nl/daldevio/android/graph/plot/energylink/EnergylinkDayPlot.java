/*
 * Builds the line chart for one day of EnergyLink readings. The constructor looks up the port type
 * for the given data type and uses it to choose the range label. When the plot refreshes,
 * `updateRangeBounds` fixes the range floor at zero for non-aggregate data, and
 * `updateDomainBounds` hands the domain over to the shared day-interval helper.
 */
package nl.daldevio.android.graph.plot.energylink;

import android.content.Context;
import android.util.Log;

import com.androidplot.xy.BoundaryMode;

import java.util.List;

import nl.daldevio.android.R;
import nl.daldevio.android.device.energylink.EnergyLinkHelper;
import nl.daldevio.android.graph.GraphInterval;
import nl.daldevio.android.graph.plot.ColoredSeries;
import nl.daldevio.android.graph.plot.DomainHelper;
import nl.daldevio.android.graph.plot.LinePlot;
import nl.daldevio.library.device.EnergyLink.EnergyLinkDataType;
import nl.daldevio.library.device.EnergyLink.EnergyLinkPortType;

public final class EnergylinkDayPlot extends LinePlot {
	private String logTag = EnergylinkDayPlot.class.getSimpleName();
	private EnergyLinkPortType portType;
	private EnergyLinkDataType dataType;

	public EnergylinkDayPlot(Context context, String title, List<ColoredSeries> series) {
		this(context, title, series, null);
	}

	public EnergylinkDayPlot(Context context, String title, List<ColoredSeries> series, EnergyLinkDataType type) {
		super(context, title, series);
		super.setTicksPerDomainLabel(2);		
		
		this.dataType = type;
		// The port type comes from the EnergyLink device that the helper finds, combined with the
		// requested data type, and it is kept for the label choice below.
		this.portType = EnergyLinkHelper.getPortTypeFor(EnergyLinkHelper.findEnergyLink(), type);		
		


		// The port check comes first, so a water port gets the liter label even when the data type
		// is Gas. Calling `equals` on the constant means a null port type just falls through.
		if (EnergyLinkPortType.Water.equals(portType)) {
			
			this.setRangeLabel(getResources().getString(R.string.used) + " (" + getResources().getString(R.string.liter) + ")");
		} else if (EnergyLinkDataType.Gas.equals(type)) {
			Log.d(logTag, "Graph is gas");
			this.setRangeLabel(getResources().getString(R.string.used) + " ("
					+ getResources().getString(R.string.graph_el_gas_cubicmeter) + ")");
		} else {
			// Any other case, including a null data type, gets the power label.
			this.setRangeLabel(getResources().getString(R.string.graph_el_label_power));
		}
	}
	
	@Override
	protected void updateRangeBounds() {
		// The superclass runs first so that the two boundary calls below override whatever it set.
		super.updateRangeBounds();
		// A null data type or `Aggregate` keeps the superclass bounds unchanged. Every other type
		// gets a fixed zero floor and an upper bound in `AUTO` mode.
		if (this.dataType!=null && !dataType.equals(EnergyLinkDataType.Aggregate)) {
			this.setRangeLowerBoundary(0, BoundaryMode.FIXED);
			this.setRangeUpperBoundary(5, BoundaryMode.AUTO);
		}
		
	}
	
	
	@Override
	protected void updateDomainBounds() {
		// The superclass domain logic is replaced completely by the helper's day configuration.
		DomainHelper.configureDomain(GraphInterval.Day, this);
	}
	
	@Override
	public void reloadSeries() {
		Log.d(logTag, "UPDATING PLOT");
		super.reloadSeries();
	}

}
