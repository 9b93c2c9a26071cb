/*
 * Dialog button handler that turns off discovery through ConfigActivity's static method, then
 * finishes the activity it was built with.
 */
package nl.daldevio.android.config;

import android.content.DialogInterface;

final class FinishClickListener extends Object implements DialogInterface.OnClickListener {

	/*package*/ final ConfigActivity activity;

	/*package*/ FinishClickListener(ConfigActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
	    
	    ConfigActivity.disableDiscovery();
	    
		this.activity.finish();
	}

}
