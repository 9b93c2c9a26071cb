package nl.daldevio.android.util;

/**
 * Enum containing different connection types that are relevant for DaldeVio use
 *
 */
public enum ConnectionType {
	/**
	 * Neither Wi-Fi nor mobile data is connected, or there is no context.
	 */
	None,
	Mobile,
	Wifi
}
