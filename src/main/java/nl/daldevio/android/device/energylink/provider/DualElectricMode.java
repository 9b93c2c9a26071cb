/*
 * Fills an EnergyLink display for a device with sensor ports 1 and 2 plus gas, using the data
 * types S1, S2 and Gas. EnergyLinkGraph clears each list before calling the matching populate
 * method here, which then appends entries through the inherited helpers. The kind shown for each
 * port is derived from that port's actual type, so one port can be left out when its type maps to
 * nothing.
 */
package nl.daldevio.android.device.energylink.provider;

import nl.daldevio.android.R;
import nl.daldevio.android.device.energylink.EnergyLinkSummary;
import nl.daldevio.android.device.energylink.EnergyLinkValue;
import nl.daldevio.android.graph.GraphInterval;
import nl.daldevio.library.device.EnergyLink.EnergyLinkDataType;

public final class DualElectricMode extends EnergyLinkGraph {
    /*************************
     * Accessors
     *************************/
    @Override
    public int getModeId() {
        // This mode always reports id 0, the same as MonoElectricMode.
        return 0;
    }


    /*************************
     * Population methods
     *************************/
    @Override
    public void populateValues() {
        // If fromPortType yields None for a port, addValue adds no entry for it. The gas entry is
        // always added, even without gas data.
        addValue( EnergyLinkValue.EnergyPortType.fromPortType(getPortType(1)),
                  EnergyLinkDataType.S1 );
        addValue( EnergyLinkValue.EnergyPortType.fromPortType(getPortType(2)),
                  EnergyLinkDataType.S2 );
        addValue( EnergyLinkValue.EnergyPortType.Gas, EnergyLinkDataType.Gas );
    }

    @Override
    public void populateSummaries() {
        // A null port kind from fromPortType makes addSummary skip that port. Order: aggregate,
        // port 1, port 2, gas, then meter reading taken from Tariff data.
        addSummary( EnergyLinkSummary.EnergyDataPort.Aggregate,
                    EnergyLinkDataType.Aggregate);

        addSummary( EnergyLinkSummary.EnergyDataPort.fromPortType(getPortType(1)),
                    EnergyLinkDataType.S1);
        addSummary( EnergyLinkSummary.EnergyDataPort.fromPortType(getPortType(2)),
                    EnergyLinkDataType.S2);
        addSummary( EnergyLinkSummary.EnergyDataPort.Gas,
                    EnergyLinkDataType.Gas );
        addSummary( EnergyLinkSummary.EnergyDataPort.MeterReading,
                    EnergyLinkDataType.Tariff);
    }

    @Override
    public void populateDashboardItems() {
        addDashboardItem( R.string.aggregate, EnergyLinkDataType.Aggregate);
    }

    @Override
    public void populateSeries( GraphInterval interval ) {

        // The aggregate series exists only for Live and Day intervals. S1 and S2 are always drawn
        // as two separate series sharing the electricity color.
        if( interval == GraphInterval.Live || interval == GraphInterval.Day ) {
            addSeries(R.string.aggregate,
                      R.color.el_aggregate,
                      EnergyLinkDataType.Aggregate);
        }
        addSeries(R.string.s1,
                  R.color.el_electricity,
                  EnergyLinkDataType.S1);
        addSeries(R.string.s2,
                  R.color.el_electricity,
                  EnergyLinkDataType.S2);
    }
}
