package nl.daldevio.android.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

public final class NetworkUtils {
	/**
	 * Returns the active network connection type. Prefers WiFi connectivity above data connectivity.
	 * @param context Android context
	 * @return The type of the current connection
	 */
	public static ConnectionType getConnectionType(Context context){
		// Without a context the result is always None.
		if (context != null) {
			ConnectivityManager cm = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
			
			// Wi-Fi is checked first, so it wins when both are connected.
			NetworkInfo ni = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
			// On an emulator the type is always reported as Wi-Fi.
			if (isEmulator() || (ni != null && ni.isConnected())) {
				return ConnectionType.Wifi;
			}

			ni = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
			if (ni != null && ni.isConnected()) {
				return ConnectionType.Mobile;
			}
		}		
		return ConnectionType.None;
	}
	
    public static boolean isEmulator() {
        // Matches the product names used by emulator images.
        return Build.PRODUCT.equals("sdk")
                || Build.PRODUCT.equals("google_sdk")
                || Build.PRODUCT.startsWith("sdk_");
    }	
}
