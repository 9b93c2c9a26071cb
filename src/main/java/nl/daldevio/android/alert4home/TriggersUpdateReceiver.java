/*
 * Broadcast receiver that calls refresh on the object it was built with, whatever the delivered
 * intent contains.
 */
package nl.daldevio.android.alert4home;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class TriggersUpdateReceiver extends BroadcastReceiver {

	private Refreshable refreshable = null;
	
	public TriggersUpdateReceiver(Refreshable refreshable) {
		this.refreshable = refreshable;
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		
		refreshable.refresh();
		
	}

}
