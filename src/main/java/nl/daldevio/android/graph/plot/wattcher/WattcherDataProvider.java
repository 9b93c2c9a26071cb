/*
 * Turns a `GraphRequest` response into a single coloured series. It first checks that the response
 * has graph data. It then parses the JSON into domain and range lists and pairs them in an
 * insertion-ordered map. The map is reshaped according to the response's interval: for a day the
 * same JSON is parsed again in a second form, and for a week, month or year `GraphHelper` groups
 * or trims the values. The resulting keys and values make up one series with a fixed colour.
 * `buildSeries` also overwrites the stored interval, so `getPeriod` reports the interval of the
 * last response handled.
 */
package nl.daldevio.android.graph.plot.wattcher;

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
import nl.daldevio.android.graph.json.WattcherGraphJson;
import nl.daldevio.android.graph.json.WattcherPOGraphJson;
import nl.daldevio.android.graph.plot.ColoredSeries;
import nl.daldevio.library.device.generic.DaldeVioDevice;
import nl.daldevio.library.io.request.device.GraphRequest;

public final class WattcherDataProvider implements GraphSource {
	private String logTag = WattcherDataProvider.class.getSimpleName();
	
	
	/**
	 * Captured when the object is created and used only to resolve the series title string.
	 */
	private DaldeVioApplication application = DaldeVioApplication.getInstance();
	
	GraphInterval interval;
	DaldeVioDevice device;
	/**
	 * Dataseries have the same color for all graphs
	 */
	private int lineColor = Color.parseColor("#0198E1");

	public WattcherDataProvider(DaldeVioDevice dev, GraphInterval gInter) {
		device = dev;
		interval = gInter;

	}

	public List<ColoredSeries> buildSeries(GraphRequest response) {
		// The field is updated before any checks, so even a call that returns null changes what
		// `getPeriod` reports.
		interval = GraphInterval.fromLabel(response.getInterval());

		// Missing or empty graph data returns null. If graph data is present but the JSON is null,
		// an empty list is returned instead.
		if (response.getGraphData() == null || response.getGraphData().isEmpty()) {
			Log.d(logTag, "returning null because response is empty: " + response.getGraphData());
			return null;
		}
		
		Log.d(logTag, response.getGraphData());
		
		String json = response.getJson();
		// This local variable shadows the field, holding the same value for the switch below.
		GraphInterval interval = GraphInterval.fromLabel(response.getInterval());
		List<ColoredSeries> series = new ArrayList<ColoredSeries>();

		if (json != null) {
			WattcherGraphJson graphJson = (WattcherGraphJson) Parser.parse(json, WattcherGraphJson.class);

			/*
			 * Force domain and rangeVals to be in the order in which they arrive
			 */
			Map<Number, Number> orderedMap = new LinkedHashMap<Number, Number>();

			ArrayList<Number> domainVals = graphJson.getDomainVals();
			ArrayList<Number> rangeVals = graphJson.getRangeVals();

			// Unequal list lengths cannot be paired one to one, so no series is built.
			if (domainVals.size() != rangeVals.size()) {
				Log.e(logTag, "Inconsistent size when creating data");

				return null;
			}

			for (int i = 0; i < domainVals.size(); i++) {
				// A repeated domain value keeps its first position in the map but takes the later
				// range value.
				orderedMap.put(domainVals.get(i), rangeVals.get(i));
			}

			// This string becomes the series title: consumption by default, power for a day.
			int xAxisLabelId = R.string.graph_el_label_consumption;

			switch (interval) {
			case Day:
				// A day reparses the same JSON with the second class and discards the map built
				// above.
				WattcherPOGraphJson poJson = (WattcherPOGraphJson) Parser.parse(json, WattcherPOGraphJson.class);
				domainVals = poJson.getDomainVals();
				rangeVals = poJson.getRangeVals();

				orderedMap = new LinkedHashMap<Number, Number>();
				for (int i = 0; i < domainVals.size(); i++) {
					orderedMap.put(domainVals.get(i), rangeVals.get(i));
				}
				xAxisLabelId = R.string.graph_el_label_power;
				break;
			case Week:
				orderedMap = GraphHelper.getWeekDataGroupedByDate(orderedMap);
				break;
			case Month:
				// Keeps the last 31 days of data.
				orderedMap = GraphHelper.getLastDays(orderedMap, 31);
				break;
			case Year:
				orderedMap = GraphHelper.getYearDataGroupedByMonthNumber(orderedMap);
				break;
			}

			// Extract both new lists and use them for creating the ColoredSeries
			// object for the plot
			ArrayList<Number> processedDomainVals = new ArrayList<Number>(orderedMap.keySet());
			// The two lists line up index by index because they come from the same map in
			// insertion order.
			ArrayList<Number> processedRangeVals = new ArrayList<Number>(orderedMap.values());

			ColoredSeries columns = new ColoredSeries(application.getString(xAxisLabelId), lineColor,
					processedDomainVals, processedRangeVals);
			series.add(columns);

		}

		return series;
	}

	@Override
	public GraphInterval getPeriod() {
		// Returns the interval given to the constructor, or the one from the most recent
		// `buildSeries` call.
		return interval;
	}

}
