/*
 * Fills the rows for a device where one port may measure water. Unlike the solar variant, both
 * ports are labelled by their own configured types and keep their own data types. Water is singled
 * out only in the live graph. getModeId reports no mode value.
 */
package nl.daldevio.android.device.energylink.provider;

import nl.daldevio.android.R;
import nl.daldevio.android.device.energylink.EnergyLinkSummary;
import nl.daldevio.android.device.energylink.EnergyLinkValue;
import nl.daldevio.android.graph.GraphInterval;
import nl.daldevio.library.device.EnergyLink;

public final class EnergyLinkWaterGraph extends EnergyLinkGraph {
    @Override
    public int getModeId() {
        // There is no mode value for this variant, so the result is always 0.
        return 0;
    }

    @Override
    public void populateDashboardItems() {
        addRow(R.string.aggregate, EnergyLink.EnergyLinkDataType.Aggregate);
    }

    @Override
    public void populateValues() {
        // Each port's row takes its label from that port's configured type, paired with the data
        // of the same port.
        addRow(EnergyLinkValue.EnergyPortType.fromPortType(getPortType(1)), EnergyLink.EnergyLinkDataType.S1);
        addRow(EnergyLinkValue.EnergyPortType.fromPortType(getPortType(2)), EnergyLink.EnergyLinkDataType.S2);
        addRow(EnergyLinkValue.EnergyPortType.Gas, EnergyLink.EnergyLinkDataType.Gas);
    }

    @Override
    public void populateSummaries() {
        addRow(EnergyLinkSummary.EnergyDataPort.Aggregate, EnergyLink.EnergyLinkDataType.Aggregate);
        addRow(EnergyLinkSummary.EnergyDataPort.fromPortType(getPortType(1)), EnergyLink.EnergyLinkDataType.S1);
        addRow(EnergyLinkSummary.EnergyDataPort.fromPortType(getPortType(2)), EnergyLink.EnergyLinkDataType.S2);
        addRow(EnergyLinkSummary.EnergyDataPort.Gas, EnergyLink.EnergyLinkDataType.Gas);
        addRow(EnergyLinkSummary.EnergyDataPort.MeterReading, EnergyLink.EnergyLinkDataType.Tariff);
    }

    @Override
    public void populateSeries(GraphInterval interval) {
	    // The aggregate series is drawn for every interval.
	    addGraphRow(R.string.aggregate, R.color.el_aggregate, EnergyLink.EnergyLinkDataType.Aggregate);

	    // A water series is added only in Live. Port 1 is checked first, so if both ports are
	    // water, only S1 is plotted.
	    if (interval == GraphInterval.Live) {
        if (getPortType(1) == EnergyLink.EnergyLinkPortType.Water) {
		        addGraphRow(R.string.liter, R.color.el_water, EnergyLink.EnergyLinkDataType.S1);
        }
        else
        if (getPortType(2) == EnergyLink.EnergyLinkPortType.Water) {
		        addGraphRow(R.string.liter, R.color.el_water, EnergyLink.EnergyLinkDataType.S2);
        }
	    }
    }
}
