/*
 * Turns a parsed EnergyLink JSON response into chart series. getDomainVals parses each point's
 * timestamp into epoch millis, and the per-type getters pull one reading per point in the same
 * order. getDataForType pairs the two lists by index into an ordered millis-to-value map.
 * getDataForTypeAndInterval then hands that map to GraphHelper, which groups it by week, trims it
 * to the last year or lays gas out in hourly slots, depending on the interval.
 */
package nl.daldevio.android.graph.json;

import android.util.Log;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import nl.daldevio.android.graph.GraphInterval;
import nl.daldevio.android.graph.json.point.EnergylinkPlotPoint;
import nl.daldevio.library.device.EnergyLink.EnergyLinkDataType;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.joda.time.format.DateTimeFormat;

public class EnergyLinkGraphJson {
	@Expose
	private ArrayList<EnergylinkPlotPoint> response;

	private String TAG = "EnergylinkGraphJson";

	public ArrayList<EnergylinkPlotPoint> getPoints() {
		return response;
	}

	public ArrayList<Number> getDomainVals() {
		ArrayList<Number> tick = new ArrayList<Number>();
		for (EnergylinkPlotPoint p : response) {
			// The text is parsed in the JVM's default zone. The Amsterdam and UTC steps that
			// follow change only the attached zone, not the instant, so the millis added equal
			// dt.getMillis(). Text that does not match the pattern makes parseDateTime throw
			// IllegalArgumentException.
			DateTime dt = DateTimeFormat.forPattern("yyyy-MM-dd HH:mm").parseDateTime(p.t);
			tick.add(new DateTime(dt.getMillis(), DateTimeZone.forID("Europe/Amsterdam")).withZone(DateTimeZone.UTC)
					.getMillis());
		}
		return tick;
	}

	public ArrayList<Number> getDomainVals(DateTimeZone zone) {
		ArrayList<Number> tick = new ArrayList<Number>();
		for (EnergylinkPlotPoint p : response) {
			DateTime dt = DateTimeFormat.forPattern("yyyy-MM-dd HH:mm").parseDateTime(p.t);
			// withZone keeps the instant, so the extra withZone(zone) leaves the millis unchanged
			// and this returns the same numbers as the no-argument overload.
			tick.add(new DateTime(dt.getMillis(), DateTimeZone.forID("Europe/Amsterdam")).withZone(DateTimeZone.UTC)
					.withZone(zone).getMillis());
		}
		return tick;
	}

	public Map<Number, Number> getDataForTypeAndInterval(
			EnergyLinkDataType type, GraphInterval interval) {
		Map<Number, Number> data = new LinkedHashMap<Number, Number>();
		// Month goes to weekly buckets and Year to the trailing-year filter. Day sends only gas
		// through the hourly resampling. Day for other types, and any other interval, return the
		// plain per-point map.
		if (interval.equals(GraphInterval.Month)) {
			data = GraphHelper.getMonthDataGroupedByDate(getDataForType(type));
		} else if (interval.equals(GraphInterval.Year)) {
			data = GraphHelper.getYearDataGroupedByMonthNumber(getDataForType(type));
		} else if (interval.equals(GraphInterval.Day)) {
			if (type.equals(EnergyLinkDataType.Gas)) {
				data = GraphHelper.getLast24HoursGroupedByHour(getDataForType(type));
			} else {
				data = getDataForType(type);
			}
		} else {
			data = getDataForType(type);
		}
		return data;
	}

	public ArrayList<Number> getValuesForType(EnergyLinkDataType type) {
		// Stays null for any type without a case below.
		ArrayList<Number> vals = null;
		switch (type) {
		case S1:
			vals = getS1Vals();
			break;
		case S2:
			vals = getS2Vals();
			break;
		case Used:
			vals = getUsedVals();
			break;
		case Aggregate:
			vals = getAggregateVals();
			break;
		case Gas:
			vals = getGasVals();
		}
		return vals;
	}

	public Map<Number, Number> getDataForType(EnergyLinkDataType type) {
		Map<Number, Number> data = new LinkedHashMap<Number, Number>();
		ArrayList<Number> domain = getDomainVals();
		ArrayList<Number> range = getValuesForType(type);
		// On a size mismatch the method returns null, not an empty map, so the null reaches
		// whichever caller asked for this map.
		if (domain.size() == range.size()) {
			for (int i = 0; i < domain.size(); i++) {
				// Duplicate timestamps collapse into one key. The later point's value wins, and
				// the map ends up shorter than the lists.
				data.put(domain.get(i), range.get(i));
			}
		} else {
			Log.e(TAG, "Inconsistent size when creating data for " + type);
			return null;
		}
		return data;
	}

	/**
	 * Readings are added in response order, so index i lines up with index i of getDomainVals. The
	 * other value getters below keep the same order.
	 */
	public ArrayList<Number> getUsedVals() {
		ArrayList<Number> vals = new ArrayList<Number>();
		for (EnergylinkPlotPoint p : response) {
			vals.add(p.u);
		}
		return vals;
	}

	public ArrayList<Number> getAggregateVals() {
		ArrayList<Number> vals = new ArrayList<Number>();
		for (EnergylinkPlotPoint p : response) {
			vals.add(p.a);
		}
		return vals;
	}

	public ArrayList<Number> getGasVals() {
		ArrayList<Number> vals = new ArrayList<Number>();
		for (EnergylinkPlotPoint p : response) {
			vals.add(p.g);
		}
		return vals;
	}
	
	public ArrayList<Number> getS1Vals() {
		ArrayList<Number> vals = new ArrayList<Number>();
		for (EnergylinkPlotPoint p : response) {
			vals.add(p.s1);
		}
		return vals;
	}
		
	public ArrayList<Number> getS2Vals() {
		ArrayList<Number> vals = new ArrayList<Number>();
		for (EnergylinkPlotPoint p : response) {
			vals.add(p.s2);
		}
		return vals;
	}

}
