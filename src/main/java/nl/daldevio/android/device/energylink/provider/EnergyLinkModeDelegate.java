/*
 * Contract for an EnergyLink display mode: bind a device with setLink, then ask for the mode id,
 * aggregate power text, value, summary and dashboard lists, and graph series for an interval or
 * live data. EnergyLinkGraph implements it.
 */
package nl.daldevio.android.device.energylink.provider;

import java.util.List;

import nl.daldevio.android.dashboard.DashboardItem;
import nl.daldevio.android.device.energylink.EnergyLinkSummary;
import nl.daldevio.android.device.energylink.EnergyLinkValue;
import nl.daldevio.android.graph.GraphInterval;
import nl.daldevio.android.graph.json.EnergyLinkGraphJson;
import nl.daldevio.android.graph.plot.ColoredSeries;
import nl.daldevio.library.device.EnergyLink;

public interface EnergyLinkModeDelegate {
    int getModeId();
    void setLink( EnergyLink energyLink );
    String getPowerText();
    List<EnergyLinkValue> getValues();
    List<EnergyLinkSummary> getSummaries();
    List<DashboardItem> getDashboardItems();

    List<ColoredSeries> buildSeries( GraphInterval interval, EnergyLinkGraphJson json );

    List<ColoredSeries> getLiveSeries();
}
