/*
 * Turns a thermometer graph response into line series for temperature or humidity. buildSeries
 * records the response interval as the period, then parses the JSON in a shape chosen by that
 * interval. Day and week give one series of readings, while month and year give paired max and min
 * series. The unit field, changed through setUnit, selects temperature values when it is Celcius
 * and humidity values otherwise. The max series and the single temperature series are orange; the
 * min series and the single humidity series are blue.
 */
package nl.daldevio.android.graph.plot.temperature;

import android.graphics.Color;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import nl.daldevio.android.R;
import nl.daldevio.android.application.DaldeVioApplication;
import nl.daldevio.android.graph.GraphInterval;
import nl.daldevio.android.graph.GraphSource;
import nl.daldevio.android.graph.json.Parser;
import nl.daldevio.android.graph.json.TempGraphJson;
import nl.daldevio.android.graph.json.TempMinMaxGraphJson;
import nl.daldevio.android.graph.plot.ColoredSeries;
import nl.daldevio.library.device.generic.DaldeVioDevice;
import nl.daldevio.library.io.request.device.GraphRequest;

public final class TemperatureDataProvider implements GraphSource {

	DaldeVioDevice device = null;

	private String					logTag		= "ThermoDataProvider";
	/**
	 * Defaults to Celcius, so a caller that never calls setUnit gets temperature series.
	 */
	private TemperatureUnit			unit		= TemperatureUnit.Celcius;
	private int	blueColor = Color.parseColor("#4182C4");
	private int	orangeColor = Color.parseColor("#DBA255");

	private DaldeVioApplication 	app = DaldeVioApplication.getInstance();
	/**
	 * Set by the constructor and replaced on each buildSeries call, so getPeriod reports the
	 * interval of the latest response.
	 */
	private GraphInterval			graphType;

	public TemperatureDataProvider(DaldeVioDevice device, GraphInterval graphType) {
	    this.device = device;
		this.graphType = graphType;
	}
	
	public List<ColoredSeries> buildSeries( GraphRequest response ) {
		// This runs before the empty check, so even a response that yields null still updates the
		// period.
		graphType = GraphInterval.fromLabel( response.getInterval() );
		if ( ( response.getGraphData() == null ) || ( response.getGraphData().isEmpty() ) ) {
			Log.d( logTag, "returning null because response is empty: " + response.getGraphData() );
			// Null here, whereas a null json further down gives an empty list instead.
			return null;
		}

		Log.d(logTag, "[DUMP] graphdata" + response.getGraphData());
		Log.d(logTag, response.getGraphData() );
		
		String json = response.getJson();
		// The same interval as graphType, parsed again from the response label.
		GraphInterval interval = GraphInterval.fromLabel( response.getInterval() );
		List<ColoredSeries> graphseries = new ArrayList<ColoredSeries>();

		if ( json != null ) {
			/*
			 * Set domain and range values.
			 */
			switch ( interval ) {
				case Day:
				case Week:
					TempGraphJson graphJson = Parser.parse( json, TempGraphJson.class );
	
					// Any unit other than Celcius falls through to the humidity branch.
					if ( unit.equals( TemperatureUnit.Celcius ) ) {
						ColoredSeries thermoSeriesTemperature = new ColoredSeries(
								graphJson.getDomainVals(),
								graphJson.getTemperature(),
								app.getString( R.string.temperature ) );
	
						thermoSeriesTemperature.setColor( orangeColor );
	
						graphseries.add( thermoSeriesTemperature );
					} else {
						ColoredSeries thermoSeriesHumidity = new ColoredSeries(graphJson.getDomainVals(), graphJson.getHumidity(),
								app.getString( R.string.humidity ) );
						thermoSeriesHumidity.setColor( blueColor );
						graphseries.add( thermoSeriesHumidity );
					}
					break;
				case Month:
				case Year:
					TempMinMaxGraphJson graphMinMaxJson = Parser.parse( json, TempMinMaxGraphJson.class );
	
					if ( unit.equals( TemperatureUnit.Celcius ) ) {
						// The flag passed to getDomainVals is true only for the year interval, and
						// the max and min series share those domain values.
						ColoredSeries thermoSeriesTemperatureMax = new ColoredSeries(
								graphMinMaxJson.getDomainVals( interval.equals( GraphInterval.Year ) ),
								graphMinMaxJson.getMaxTempVals(),
								app.getString( R.string.max_temp ) );
	
						thermoSeriesTemperatureMax.setColor( orangeColor );
	
						graphseries.add( thermoSeriesTemperatureMax );
	
						ColoredSeries thermoSeriesTemperatureMin = new ColoredSeries(
								graphMinMaxJson.getDomainVals( interval.equals( GraphInterval.Year ) ),
								graphMinMaxJson.getMinTempVals(),
								app.getString( R.string.min_temp ) );
						thermoSeriesTemperatureMin.setColor( blueColor );
						graphseries.add( thermoSeriesTemperatureMin );
					} else {
						ColoredSeries thermoSeriesHumidityMax = new ColoredSeries(
								graphMinMaxJson.getDomainVals( interval.equals( GraphInterval.Year ) ),
								graphMinMaxJson.getMaxHumVals(),
								app.getString( R.string.max_hum ) );
						thermoSeriesHumidityMax.setColor( orangeColor );
						graphseries.add( thermoSeriesHumidityMax );
	
						ColoredSeries thermoSeriesHumidityMin = new ColoredSeries(
								graphMinMaxJson.getDomainVals( interval.equals( GraphInterval.Year ) ),
								graphMinMaxJson.getMinHumVals(),
								app.getString( R.string.min_hum ) );
						thermoSeriesHumidityMin.setColor( blueColor );
						graphseries.add( thermoSeriesHumidityMin );
					}
					break;
				// Other intervals add nothing, so the list comes back empty.
				default:
			}
		}
		return graphseries;
	}

	public TemperatureUnit getUnit() {
		return unit;
	}

	public void setUnit( TemperatureUnit unit ) {
		// Takes effect only on later buildSeries calls; series that are already built keep their
		// values.
		this.unit = unit;
	}

	@Override
	public GraphInterval getPeriod() {
		return graphType;
	}
}
