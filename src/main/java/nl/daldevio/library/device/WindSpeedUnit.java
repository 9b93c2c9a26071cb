/*
 * Wind speed units, each carrying an integer code equal to its declaration position.
 */
package nl.daldevio.library.device;

public enum WindSpeedUnit 
{
	KilometerPerHour(0),
	MeterPerSecond(1),
	Beaufort(2),
	Knots(3);
	
	private int value;
	
	private WindSpeedUnit(int value)
	{
		this.value = value;
	}

	public final int getIntValue()
	{
		return this.value;
	}
}
