/*
 * Works out which of the two ports carries solar data, then fills the dashboard, value, summary
 * and graph rows through the inherited addRow and addGraphRow. getModeId and each populate method
 * call resolvePorts first, so the three fields match the device's current port types before they
 * are read. Rows appear in the order of the add calls. The other port's row is labelled by that
 * port's own type.
 */
package nl.daldevio.android.device.energylink.provider;

import nl.daldevio.android.R;
import nl.daldevio.android.device.energylink.EnergyLinkSummary;
import nl.daldevio.android.device.energylink.EnergyLinkValue;
import nl.daldevio.android.graph.GraphInterval;
import nl.daldevio.library.device.EnergyLink;

public final class EnergyLinkSolarGraph extends EnergyLinkGraph {
    /**
     * Data type of the solar port, data type of the other port, and the port type of that other
     * port.
     */
    private EnergyLink.EnergyLinkDataType primaryType, secondaryType;
    private EnergyLink.EnergyLinkPortType portType;

    /**
     * If port 1 is solar, S1 is the solar data and port 2 is the other port. In every other case
     * S2 is taken as solar without checking port 2, and port 1 becomes the other port.
     */
    private void resolvePorts() {
        if (getPortType(1) == EnergyLink.EnergyLinkPortType.Solar) {
            primaryType = EnergyLink.EnergyLinkDataType.S1;
            secondaryType = EnergyLink.EnergyLinkDataType.S2;
            portType = getPortType(2);
        }
        else {
            primaryType = EnergyLink.EnergyLinkDataType.S2;
            secondaryType = EnergyLink.EnergyLinkDataType.S1;
            portType = getPortType(1);
        }
    }

    @Override
    public int getModeId() {
        resolvePorts();
        EnergyLink.EnergyLinkData data = getEnergyLink().getData(primaryType);
        // Returns the current power of the solar port, or 0 when the device has no data for it.
        if (data != null) return data.getPower();
        return 0;
    }

    @Override
    public void populateDashboardItems() {
        resolvePorts();
        addRow(R.string.aggregate, EnergyLink.EnergyLinkDataType.Aggregate);
        addRow(R.string.solar, primaryType);
    }

    @Override
    public void populateValues() {
        resolvePorts();
        addRow(EnergyLinkValue.EnergyPortType.Solar, primaryType);
        addRow(EnergyLinkValue.EnergyPortType.Used, EnergyLink.EnergyLinkDataType.Used);
        // The label comes from the non-solar port's own type, for example the port type reported
        // by port 2 when port 1 is solar.
        addRow(EnergyLinkValue.EnergyPortType.fromPortType(portType), secondaryType);
        addRow(EnergyLinkValue.EnergyPortType.Gas, EnergyLink.EnergyLinkDataType.Gas);
    }

    @Override
    public void populateSummaries() {
        resolvePorts();
        addRow(EnergyLinkSummary.EnergyDataPort.Aggregate, EnergyLink.EnergyLinkDataType.Aggregate);
        addRow(EnergyLinkSummary.EnergyDataPort.Solar, primaryType);
        addRow(EnergyLinkSummary.EnergyDataPort.Used, EnergyLink.EnergyLinkDataType.Used);
        addRow(EnergyLinkSummary.EnergyDataPort.fromPortType(portType), secondaryType);
        addRow(EnergyLinkSummary.EnergyDataPort.Gas, EnergyLink.EnergyLinkDataType.Gas);
        addRow(EnergyLinkSummary.EnergyDataPort.KwhIndex, EnergyLink.EnergyLinkDataType.KwhIndex);
        addRow(EnergyLinkSummary.EnergyDataPort.MeterReading, EnergyLink.EnergyLinkDataType.Tariff);
    }

    @Override
    public void populateSeries(GraphInterval interval) {
        resolvePorts();
        // The aggregate series is drawn only for the Live and Day intervals. Other intervals show
        // just the solar and used series.
        if (interval == GraphInterval.Live || interval == GraphInterval.Day) {
            addGraphRow(R.string.aggregate, R.color.el_aggregate, EnergyLink.EnergyLinkDataType.Aggregate);
        }
        addGraphRow(R.string.solar, R.color.el_solar, primaryType);
        addGraphRow(R.string.used, R.color.el_electricity, EnergyLink.EnergyLinkDataType.Used);
    }
}
