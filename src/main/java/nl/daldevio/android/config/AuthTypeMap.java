/*
 * Builds a lookup table, filled once when the class loads, that gives each of the seven
 * WifiAuthType codes a position from 1 to 7, indexed by code minus one.
 */
package nl.daldevio.android.config;

final class AuthTypeMap extends Object {

	static final int[] indexMap = new int[WifiAuthType.getAllCodes().length]; 
	
	static {
		try {
			// Codes start at 1, so OPEN lands at index 0; a missing field leaves its slot at 0.
			indexMap[WifiAuthType.OPEN - 1] = 1;
		}
		catch(NoSuchFieldError fieldErr) {
		}
		try {
			indexMap[WifiAuthType.WEP - 1] = 2;
		}
		catch(NoSuchFieldError fieldErr) {
		}
		try {
			indexMap[WifiAuthType.WPA - 1] = 3;
		}
		catch(NoSuchFieldError fieldErr) {
		}
		try {
			indexMap[WifiAuthType.WPA2_MIXED - 1] = 4;
		}
		catch(NoSuchFieldError fieldErr) {
		}
		try {
			indexMap[WifiAuthType.WPA2 - 1] = 5;
		}
		catch(NoSuchFieldError fieldErr) {
		}
		try {
			indexMap[WifiAuthType.WPAE - 1] = 6;
		}
		catch(NoSuchFieldError fieldErr) {
		}
		try {
			indexMap[WifiAuthType.WPA2E - 1] = 7;
		}
		catch(NoSuchFieldError fieldErr) {
		}
	}

}
