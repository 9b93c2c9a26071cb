/*
 * Fills an EnergyLink display where S1 and S2 are both treated as solar ports next to a Used port
 * and gas. A private helper builds a synthetic data record that combines both panels. That record
 * supplies the total solar value, the solar dashboard entry and the mode id. Values and summaries
 * list each panel on its own. The solar graph series passes S1 and S2 together, so addSeries sums
 * them into one line.
 */
package nl.daldevio.android.device.energylink.provider;

import nl.daldevio.android.R;
import nl.daldevio.android.device.energylink.EnergyLinkSummary;
import nl.daldevio.android.device.energylink.EnergyLinkValue;
import nl.daldevio.android.graph.GraphInterval;
import nl.daldevio.library.device.EnergyLink.EnergyLinkData;
import nl.daldevio.library.device.EnergyLink.EnergyLinkDataType;

public final class DualPanelMode extends EnergyLinkGraph {
    
    /*************************
     * Utility methods
     *************************/
    private EnergyLinkData getCombinedSolarData() {
        // A new record is built on every call from the device's current S1 and S2 data. Power is
        // the sum of both ports; max is the largest of either port's max and current power.
        // Example: S1 power 300 max 800, S2 power 200 max 900 gives power 500, max 900. A missing
        // port contributes nothing, so with both missing, power and max are 0. The max time is set
        // to null.
        EnergyLinkData data = new EnergyLinkData(null);
        int mergedPowerValue = 0;
        int mergedPowerMaxValue = 0;

        EnergyLinkData s1Data = getEnergyLink().getData(EnergyLinkDataType.S1);
        if (s1Data != null) {
            mergedPowerValue += s1Data.getPower();
            mergedPowerMaxValue = Math.max( mergedPowerMaxValue, Math.max( s1Data.getPowerMax(),
                                                                         s1Data.getPower() ) );
        }

        EnergyLinkData s2Data = getEnergyLink().getData(EnergyLinkDataType.S2);
        if (s2Data != null) {
            mergedPowerValue += s2Data.getPower();
            mergedPowerMaxValue = Math.max( mergedPowerMaxValue, Math.max( s2Data.getPowerMax(),
                                                                         s2Data.getPower() ) );

        }

        data.setPower(mergedPowerValue);
        data.setPowerMax( mergedPowerMaxValue, null );
        return data;
    }
    @Override
    public int getModeId() {
        // The mode id here is the current combined solar power, so it changes with readings,
        // unlike the constant 0 of the electric modes.
        return getCombinedSolarData().getPower();
    }

    @Override
    public void populateValues() {
        // The combined solar entry comes first, followed by each panel under the same Solar kind.
        addValue( EnergyLinkValue.EnergyPortType.Solar, getCombinedSolarData() );
        addValue( EnergyLinkValue.EnergyPortType.Used, EnergyLinkDataType.Used );
        addValue( EnergyLinkValue.EnergyPortType.Solar, EnergyLinkDataType.S1 );
        addValue( EnergyLinkValue.EnergyPortType.Solar, EnergyLinkDataType.S2 );
        addValue( EnergyLinkValue.EnergyPortType.Gas, EnergyLinkDataType.Gas );
    }

    @Override
    public void populateSummaries() {
        // Both panels are summarized separately as Solar. Unlike the electric modes, this mode
        // also adds a KwhIndex summary.
        addSummary(EnergyLinkSummary.EnergyDataPort.Aggregate,
                   EnergyLinkDataType.Aggregate);
        addSummary( EnergyLinkSummary.EnergyDataPort.Solar,
                    EnergyLinkDataType.S1);
        addSummary( EnergyLinkSummary.EnergyDataPort.Solar,
                    EnergyLinkDataType.S2);
        addSummary( EnergyLinkSummary.EnergyDataPort.Used,
                    EnergyLinkDataType.Used);
        addSummary( EnergyLinkSummary.EnergyDataPort.Gas,
                    EnergyLinkDataType.Gas );
        addSummary( EnergyLinkSummary.EnergyDataPort.KwhIndex,
                    EnergyLinkDataType.KwhIndex );
        addSummary( EnergyLinkSummary.EnergyDataPort.MeterReading,
                    EnergyLinkDataType.Tariff);
    }

    @Override
    public void populateDashboardItems() {
        addDashboardItem( R.string.aggregate, EnergyLinkDataType.Aggregate );
        // The solar dashboard text comes from the synthetic record, so it shows the summed power
        // of both panels.
        addDashboardItem( R.string.solar, getCombinedSolarData() );
    }

    @Override
    public void populateSeries( GraphInterval interval ) {
        if( interval == GraphInterval.Live || interval == GraphInterval.Day ) {
            addSeries(R.string.aggregate,
                      R.color.el_aggregate,
                      EnergyLinkDataType.Aggregate);
        }
        // Passing S1 and S2 together merges them. History values are summed per key, and Live sums
        // their current power into one point.
        addSeries(R.string.solar,
                  R.color.el_solar,
                  EnergyLinkDataType.S1,
                  EnergyLinkDataType.S2);
        addSeries(R.string.used,
                  R.color.el_electricity,
                  EnergyLinkDataType.Used);
    }
}
