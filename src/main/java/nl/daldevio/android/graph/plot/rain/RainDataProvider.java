/*
 * Turns a device graph response into one rainfall bar series. buildSeries parses the JSON into
 * paired domain and range lists and zips them into an insertion-ordered map. For week, month and
 * year intervals it regroups that map through GraphHelper, then wraps the result in a single
 * ColoredSeries with a fixed bar colour. A null or empty response, or lists of unequal length,
 * give null instead of a list.
 */
package nl.daldevio.android.graph.plot.rain;

import android.graphics.Color;
import android.util.Log;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import nl.daldevio.android.R;
import nl.daldevio.android.application.DaldeVioApplication;
import nl.daldevio.android.graph.GraphInterval;
import nl.daldevio.android.graph.GraphSource;
import nl.daldevio.android.graph.json.GraphHelper;
import nl.daldevio.android.graph.json.Parser;
import nl.daldevio.android.graph.json.RainGraphJson;
import nl.daldevio.android.graph.plot.ColoredSeries;
import nl.daldevio.library.device.generic.DaldeVioDevice;
import nl.daldevio.library.io.request.device.GraphRequest;

public final class RainDataProvider implements GraphSource {

	DaldeVioDevice device = null;
	
	private static String	logTag	= "RainDataProvider";

	private int barColor = Color.parseColor("#6ca1cf");
	
	private GraphInterval graphType;
	private DaldeVioApplication app = DaldeVioApplication.getInstance();

	public RainDataProvider( DaldeVioDevice device ) {
	    this.device = device;
    }

	public List<ColoredSeries> buildSeries( GraphRequest response ) {
		// Callers must handle both null, returned here, and an empty list, which comes back when
		// the JSON is null.
		if ( ( response.getGraphData() == null ) || ( response.getGraphData().isEmpty() ) ) {
			Log.d( logTag, "returning null because response is empty: " + response.getGraphData() );
			return null;
		}

		String json = response.getJson();
		GraphInterval interval = GraphInterval.fromLabel( response.getInterval() );
		List<ColoredSeries> series = new ArrayList<ColoredSeries>();

		if ( json == null ) {
			Log.d( logTag, "Skipping parsing graph because json is null" );
		} else {
			RainGraphJson graphJson = Parser.parse( json, RainGraphJson.class );
			
			// LinkedHashMap keeps the points in server order; a repeated domain value overwrites
			// the earlier range value but keeps its first position.
			Map<Number, Number> tempMap = new LinkedHashMap<Number, Number>();

			ArrayList<Number> domainVals = graphJson.getDomainVals();
			ArrayList<Number> rangeVals = graphJson.getRangeVals();

			// Points are paired by index, so for example 24 times with 23 values would misalign
			// them, and the method stops here instead.
			if ( domainVals.size() != rangeVals.size() ) {
				Log.e( logTag, "Inconsistent size when creating data" );
				return null;
			}

			for ( int i = 0; i < domainVals.size(); i++ ) {
				tempMap.put( domainVals.get( i ), rangeVals.get( i ) );
			}

			// Day and any other interval keep the raw points; for month the count 31 is passed to
			// GraphHelper.getLastDays.
			switch(interval) {
			case Week:
				tempMap = GraphHelper.getWeekDataGroupedByDate( tempMap );
				break;
			case Month:
				tempMap = GraphHelper.getLastDays( tempMap, 31);
				break;
			case Year:
				tempMap = GraphHelper.getYearDataGroupedByMonthNumber( tempMap );
				break;
			default:
			}
			
			// Keys and values are copied out in the same map order, so the i-th domain value still
			// matches the i-th range value.
			ArrayList<Number> newdomainVals = new ArrayList<Number>( tempMap.keySet() );
			ArrayList<Number> newrangeVals = new ArrayList<Number>( tempMap.values() );
			
			series.add( new ColoredSeries( app.getString(R.string.rainfall), barColor, newdomainVals, newrangeVals ) );
		}

		return series;
	}

	@Override
	public GraphInterval getPeriod() {
		return graphType;
	}
}
