package nl.daldevio.android.weather.util;

public class HMath {

	/**
	 * Rounds a value to the given number of decimals (half up).
	 */
	public static double round(double value, int decimals) {
		// Going through Double.toString makes 2.675 round to 2.68; the raw double would give 2.67.
		return new java.math.BigDecimal(Double.toString(value)).setScale(decimals, java.math.RoundingMode.HALF_UP).doubleValue();
	}
}
