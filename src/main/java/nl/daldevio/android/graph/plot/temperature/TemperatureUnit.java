package nl.daldevio.android.graph.plot.temperature;

/**
 * Which measurement the thermometer graphs show.
 */
public enum TemperatureUnit {
	/**
	 * Celcius is TemperatureDataProvider's default. Any other value selects humidity data.
	 */
	Celcius, Humidity
}
