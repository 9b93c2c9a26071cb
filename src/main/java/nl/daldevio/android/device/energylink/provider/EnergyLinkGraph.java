/*
 * Base for EnergyLink display modes. It holds the device given to setLink and four reusable lists
 * that subclasses fill through the protected add helpers. Each public getter clears its list,
 * calls the matching abstract populate hook and returns that same list instance, so a later call
 * overwrites what an earlier caller holds. buildSeries first stores the interval and JSON in
 * fields that addSeries reads, so series helpers belong inside populateSeries during buildSeries.
 * Every helper reads the device, so setLink must come before any getter.
 */
package nl.daldevio.android.device.energylink.provider;

import android.util.Log;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import nl.daldevio.android.application.DaldeVioApplication;
import nl.daldevio.android.device.energylink.EnergyLinkSummary;
import nl.daldevio.android.device.energylink.EnergyLinkValue;
import nl.daldevio.android.graph.GraphDefaults;
import nl.daldevio.android.graph.GraphInterval;
import nl.daldevio.android.graph.json.EnergyLinkGraphJson;
import nl.daldevio.android.graph.plot.ColoredSeries;
import nl.daldevio.android.dashboard.DashboardItem;
import nl.daldevio.library.device.DeviceType;
import nl.daldevio.library.device.EnergyLink;
import nl.daldevio.library.device.EnergyLink.EnergyLinkData;
import nl.daldevio.library.device.EnergyLink.EnergyLinkDataType;
import nl.daldevio.library.device.EnergyLink.EnergyLinkPortCategory;
import nl.daldevio.library.device.EnergyLink.EnergyLinkPortType;
import nl.daldevio.library.device.EnergyLink.EnergyLinkTotalData;

public abstract class EnergyLinkGraph implements EnergyLinkModeDelegate {
    public abstract void populateSeries(GraphInterval interval);
    public abstract void populateValues();
    public abstract void populateSummaries();
    public abstract void populateDashboardItems();

    private EnergyLink energyLink;
    /**
     * These lists are created once and reused; the references returned by the getters are this
     * object's internal state.
     */
    private List<EnergyLinkValue> values = new ArrayList<EnergyLinkValue>();
    private List<EnergyLinkSummary> summaries = new ArrayList<EnergyLinkSummary>();
    private List<DashboardItem> dashboardItems = new ArrayList<DashboardItem>();
    private List<ColoredSeries> series = new ArrayList<ColoredSeries>();
    private EnergyLinkGraphJson graphJson;
    private GraphInterval interval;

    public final EnergyLink getEnergyLink() {
        return energyLink;
    }
    @Override
    public final void setLink( EnergyLink energyLink )
    {
        this.energyLink = energyLink;
    }

    @Override
    public final String getPowerText() {
        // Without aggregate data, the power text is the placeholder "--".
        EnergyLinkData data = energyLink.getData( EnergyLinkDataType.Aggregate );
        if ( data != null ) {
            return data.getPower().toString();
        }
        return "--";
    }
    @Override
    public final List<EnergyLinkValue> getValues() {
        values.clear();
        populateValues();
        return values;
    }
    @Override
    public final List<EnergyLinkSummary> getSummaries() {
        summaries.clear();
        populateSummaries();
        return summaries;
    }
    @Override
    public final List<DashboardItem> getDashboardItems() {
        dashboardItems.clear();
        populateDashboardItems();
        return dashboardItems;
    }

    @Override
    public final List<ColoredSeries> buildSeries( GraphInterval interval, EnergyLinkGraphJson json ) {
        series.clear();
        // Both fields are set before populateSeries, because addSeries reads them. A null JSON is
        // acceptable for Live, since the Live branch never touches graphJson.
        graphJson = json;
        this.interval = interval;
        populateSeries( interval );
        return series;
    }
    @Override
    public final List<ColoredSeries> getLiveSeries() {
        // Live series come straight from current device data, so no JSON is passed.
        return buildSeries( GraphInterval.Live, null );
    }


    protected final void addValue( EnergyLinkValue.EnergyPortType type,
                                   EnergyLinkDataType dataType ) {
        // A None kind adds no entry at all; otherwise the device's data for the type, possibly
        // null, goes to the overload below.
        if ( type != EnergyLinkValue.EnergyPortType.None )
        {
            addValue( type, energyLink.getData( dataType ) );
        }
    }
    protected final void addValue( EnergyLinkValue.EnergyPortType type,
                                   EnergyLinkData data ) {
        if ( type != EnergyLinkValue.EnergyPortType.None )
        {
            // There are three cases. Total data gives its day total with max 0. Other data gives
            // current power and max. No data still adds an entry with a null value and max 0, so
            // the port keeps its place in the list. The instanceof test is false for null, so null
            // reaches the last branch.
            if (data instanceof EnergyLinkTotalData) {
                values.add( new EnergyLinkValue( type, data.getDayTotal(), 0 ) );
            } else if ( data != null )
            {
                values.add( new EnergyLinkValue( type, data.getPower(), data.getPowerMax() ) );
            }
            else
            {
                values.add( new EnergyLinkValue( type, null, 0 ) );
            }
        }
    }
    protected final void addSummary( EnergyLinkSummary.EnergyDataPort type,
                                     EnergyLinkDataType dataType ) {
        // A null summary kind skips the entry; the data handed to the summary may itself be null.
        if ( type != null ) {
            summaries.add(new EnergyLinkSummary(type, dataType, energyLink.getData(dataType)));
        }
    }
    protected final void addDashboardItem( int titleResId,
                                           EnergyLinkDataType dataType ) {
        addDashboardItem(titleResId, energyLink.getData(dataType));
    }
    protected final void addDashboardItem( int titleResId,
                                           EnergyLinkData data ) {
        // The dashboard text is "<formatted power> W", or null when there is no data.
        String powerText = null;
        if ( data != null ) {
            powerText = DashboardItem.formatInt( data.getPower() ) + " W";
        }

        dashboardItems.add( new DashboardItem( DeviceType.EnergyLink,
                                               DaldeVioApplication.getInstance().getString( titleResId ),
                                               powerText,
                                               energyLink ) );
    }
    protected final void addSeries( int nameId,
                                    int colorId,
                                    EnergyLinkDataType... types ) {
        String name = DaldeVioApplication.getInstance().getString(nameId);
        addSeries(name, colorId, types);
    }
    protected final void addSeries( String name,
                                    int colorId,
                                    EnergyLinkDataType... types ) {
        // LinkedHashMap keeps keys in first-seen order; that order is the point order handed to
        // ColoredSeries.
        Map<Number,Double> seriesData = new LinkedHashMap<Number, Double>();
        Map<Number,Double> liveSeriesData = null;

        // For history intervals, the data of each type is merged key by key. Example: S1 {t1:2.0,
        // t2:3.0} and S2 {t1:1.5, t3:4.0} give {t1:3.5, t2:3.0, t3:4.0}. If either value at a
        // shared key is null, the value already stored stays unchanged, including a stored null.
        if( interval != GraphInterval.Live ) {
            for( EnergyLinkDataType type : types ) {
                Map<Number,Double> typeData = (Map) graphJson.getDataForTypeAndInterval( type, interval );
                // Merge the data of every type into one series
                for ( Number n : typeData.keySet() ) {
                    if ( !seriesData.containsKey( n ) ) {
                        // This number doesn't exist yet, put it in seriesData
                        seriesData.put( n, typeData.get( n ) );
                    } else {
                        // Number already exists, sum it up
                        if ( typeData.get( n ) != null && seriesData.get( n ) != null ) {
                            Double count = seriesData.get( n );
                            seriesData.put( n, typeData.get( n ) + count );
                        }
                    }
                }
            }
        } else {
            // Live data comes straight from the EnergyLink itself
            liveSeriesData = new LinkedHashMap<Number, Double>();
            // Live series hold a single point at GraphDefaults.ZERO. Total data or missing data
            // stores null there, and a stored null is never replaced by later sums. Example: S1
            // 300 then S2 200 gives 500.0; S1 300 then S2 missing gives null.
            for( EnergyLinkDataType type : types ) {
                EnergyLinkData data = energyLink.getData( type );
                if( data instanceof EnergyLinkTotalData ) {
                    Log.e( "DataProvider", "Attempt to use EnergyLinkTotalData in live graph." );
                    liveSeriesData.put( GraphDefaults.ZERO,
                                        null );
                } else if ( data == null ) {
                    liveSeriesData.put( GraphDefaults.ZERO,
                                        null );
                } else {
                    if ( liveSeriesData.containsKey( GraphDefaults.ZERO ) ) {
                        Double count = liveSeriesData.get( GraphDefaults.ZERO );
                        // A missing value stays missing
                        if ( count != null ) {
                            liveSeriesData.put( GraphDefaults.ZERO,
                                                count + data.getPower() );
                        }
                    } else {
                        liveSeriesData.put( GraphDefaults.ZERO,
                                            (double) data.getPower() );
                    }
                }
            }
            seriesData = liveSeriesData;
        }

        int color = DaldeVioApplication.getInstance().getResources().getColor( colorId );
        // The key set and values views of the same map are passed together, so their iteration
        // orders match point for point.
        ColoredSeries series = new ColoredSeries( name,
                                                  color,
                                                  seriesData.keySet(),
                                                  seriesData.values() );
        this.series.add( series );
    }
    /**
     * The addRow and addGraphRow overloads only forward to the dashboard, value, summary and
     * series helpers with the same arguments.
     */
    protected final void addRow( int titleResId, EnergyLinkDataType dataType ) {
        addDashboardItem( titleResId, dataType );
    }
    protected final void addRow( EnergyLinkValue.EnergyPortType type, EnergyLinkDataType dataType ) {
        addValue( type, dataType );
    }
    protected final void addRow( EnergyLinkSummary.EnergyDataPort type, EnergyLinkDataType dataType ) {
        addSummary( type, dataType );
    }
    protected final void addGraphRow( int nameId, int colorId, EnergyLinkDataType... types ) {
        addSeries( nameId, colorId, types );
    }
    protected final EnergyLinkPortType getPortType( int portId )
    {
        // Reads the type of the numbered port straight from the device; the port lookup result is
        // used without a check.
        return energyLink.getPort( portId ).getType();
    }
    protected final EnergyLinkPortCategory getPortCategory() {
        // The category is taken from port 1 only.
        return energyLink.getPort(1).getType().getCategory();
    }

}
