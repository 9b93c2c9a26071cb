/*
 * Runnable that asks the activity's WifiManager to reconnect, then logs the SSID reported by the
 * connection info straight afterwards.
 */
package nl.daldevio.android.config;

import android.util.Log;

final class WifiReconnector extends Object implements Runnable {

	/*package*/ final ConfigActivity activity;

	/*package*/ WifiReconnector(ConfigActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		this.activity.wifiManager.reconnect();
		Log.d(ConfigActivity.TAG, "[WIFI] Current network after reconnect: " + this.activity.wifiManager.getConnectionInfo().getSSID());
	}

}
