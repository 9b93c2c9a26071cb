/*
 * Fills an EnergyLink display that graphs only one electrical port. It picks which of S1 and S2 is
 * primary from port 1's category. Values and summaries show both ports, while the graph adds only
 * the primary port beside the aggregate. resolvePorts runs at the start of each populate method
 * that uses the port fields, so they follow the device's current port types.
 */
package nl.daldevio.android.device.energylink.provider;

import nl.daldevio.android.R;
import nl.daldevio.android.device.energylink.EnergyLinkHelper;
import nl.daldevio.android.device.energylink.EnergyLinkSummary;
import nl.daldevio.android.device.energylink.EnergyLinkValue;
import nl.daldevio.android.graph.GraphInterval;
import nl.daldevio.library.device.EnergyLink.EnergyLinkDataType;
import nl.daldevio.library.device.EnergyLink.EnergyLinkPortCategory;
import nl.daldevio.library.device.EnergyLink.EnergyLinkPortType;

public final class MonoElectricMode extends EnergyLinkGraph {

    /***************************
     * Mono-specific members
     ***************************/
    private EnergyLinkDataType primaryType;
    /**
     * Together with primaryType, these fields are written only by resolvePorts and read right
     * after it within the same populate call.
     */
    private EnergyLinkPortType primaryPort;
    private EnergyLinkDataType secondaryType;
    private EnergyLinkPortType secondaryPort;

    /*************************
     * Utility methods
     *************************/
    private void resolvePorts()
    {
        // If port 1 is electrical, S1 and port 1 are primary and S2 and port 2 are secondary.
        // Otherwise the roles swap; for example, a non-electrical port 1 makes S2 the primary
        // type.
        if( getPortCategory() == EnergyLinkPortCategory.Electrical )
        {
            primaryType = EnergyLinkDataType.S1;
            primaryPort = getPortType( 1 );
            secondaryType = EnergyLinkDataType.S2;
            secondaryPort = getPortType( 2 );
        }
        else
        {
            primaryType = EnergyLinkDataType.S2;
            primaryPort = getPortType( 2 );
            secondaryType = EnergyLinkDataType.S1;
            secondaryPort = getPortType( 1 );
        }
    }

    /*************************
     * Accessors
     *************************/
    @Override
    public int getModeId() {
        // This mode always reports id 0.
        return 0;
    }


    /*************************
     * Population methods
     *************************/
    @Override
    public void populateValues() {
        resolvePorts();
        // A port whose type maps to None adds no value entry, so the secondary port can vanish
        // from the list while gas is always added.
        addValue( EnergyLinkValue.EnergyPortType.fromPortType(primaryPort),
                  primaryType );
        addValue( EnergyLinkValue.EnergyPortType.fromPortType(secondaryPort),
                  secondaryType );
        addValue( EnergyLinkValue.EnergyPortType.Gas, EnergyLinkDataType.Gas );
    }

    @Override
    public void populateSummaries() {
        resolvePorts();
        addSummary( EnergyLinkSummary.EnergyDataPort.Aggregate,
                    EnergyLinkDataType.Aggregate);

        // A null kind from fromPortType makes addSummary skip that port.
        addSummary( EnergyLinkSummary.EnergyDataPort.fromPortType(primaryPort),
                    primaryType);
        addSummary( EnergyLinkSummary.EnergyDataPort.fromPortType(secondaryPort),
                    secondaryType);
        addSummary( EnergyLinkSummary.EnergyDataPort.Gas,
                    EnergyLinkDataType.Gas );
        addSummary( EnergyLinkSummary.EnergyDataPort.MeterReading,
                    EnergyLinkDataType.Tariff);
    }

    @Override
    public void populateDashboardItems() {
        // Only the aggregate appears on the dashboard, so no port resolution is needed here.
        addDashboardItem( R.string.aggregate, EnergyLinkDataType.Aggregate);
    }

    @Override
    public void populateSeries( GraphInterval interval ) {
        resolvePorts();

        // The aggregate series appears only for Live and Day. The single port series is named
        // after the primary port's type, and the secondary port is never graphed.
        if( interval == GraphInterval.Live || interval == GraphInterval.Day ) {
            addSeries(R.string.aggregate,
                      R.color.el_aggregate,
                      EnergyLinkDataType.Aggregate);
        }
        addSeries(EnergyLinkHelper.getPortTypeName(primaryPort),
                  R.color.el_electricity,
                  primaryType);
    }
}
