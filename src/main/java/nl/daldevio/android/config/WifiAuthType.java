package nl.daldevio.android.config;

import android.util.Log;

/**
 * Codes 1 to 7 are this app's auth types. fromWifiCode returns 0 for an unknown code.
 */
public final class WifiAuthType extends Object {

	public static final int OPEN = 1;
	public static final int WEP = 2;
	public static final int WPA = 3;
	public static final int WPA2 = 4;
	public static final int WPA2_MIXED = 5;
	public static final int WPAE = 6;
	public static final int WPA2E = 7;

	private static final int[] AUTH_TYPE_CODES = {
		OPEN,
		WEP,
		WPA,
		WPA2,
		WPA2_MIXED,
		WPAE,
		WPA2E,
	};

	public static int[] getAllCodes(){
		// Returns a copy, so callers cannot change the table.
		return AUTH_TYPE_CODES.clone();
	}

	/**
	 * Takes a raw wifi code, not one of the constants here, because it passes through fromWifiCode
	 * first. For example, describe(3) gives "WPA2".
	 */
	public static String describe(int authType)
	{
		switch(fromWifiCode(authType))
		{
			case OPEN:
			    /* return string */ return "Open";
			case WEP:
			    /* return string */ return "WEP";
			case WPA:
			    /* return string */ return "WPA";
			case WPA2:
			case WPA2_MIXED:
			    /* return string */ return "WPA2";
			case WPAE:
			    /* return string */ return "WPAE";
			case WPA2E:
			    /* return string */ return "WPA2E";
			default:
				break;
		}
		/* return string */ return "Unknown";
	}

	/**
	 * Wifi codes 5, 6, 7 and 9 all collapse to WPAE. Anything outside 0 to 9 is logged and returns
	 * 0.
	 */
	public static int fromWifiCode(int authCode)
	{ 
		int authType = 0;
		switch(authCode)
		{
			case 0:
				/* set auth type */ authType = OPEN;
			  break;
			case 1:
				/* set auth type */ authType = WEP;
			  break;
			case 2:
				/* set auth type */ authType = WPA;
			  break;
			case 3:
				/* set auth type */ authType = WPA2;
			  break;
			case 4:
				/* set auth type */ authType = WPA2_MIXED;
			  break;
			case 5:
				/* set auth type */ authType = WPAE;
			  break;
			case 6:
				/* set auth type */ authType = WPAE;
			  break;
			case 7:
				/* set auth type */ authType = WPAE;
			  break;
			case 8:
				/* set auth type */ authType = WPA2E;
			  break;
			case 9:
				/* set auth type */ authType = WPAE;
			  break;
			default:
				Log.e("AuthenticationType", "An unkown wifi authentication type was detected."); break;
		}

		/* return auth type */
		return authType;
	}
}
