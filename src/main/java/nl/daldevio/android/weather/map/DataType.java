package nl.daldevio.android.weather.map;

/**
 * The sensor data that is shown on the markers of the map.
 */
public enum DataType {
	/**
	 * Adding or reordering constants changes their ordinal() and the order of values().
	 */
	None, Temperature, Rain, Wind, UV, kWhI
}
