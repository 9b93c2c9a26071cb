/*
 * Stores the serial and name from the given RemoteDaldeVio in default shared preferences under
 * connectionSerial and connectionName. It then asks the activity to start initialization, passing
 * true.
 */
package nl.daldevio.android;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import nl.daldevio.library.cloud.RemoteDaldeVio;

final class SaveConnectionListener implements DialogInterface.OnClickListener {
	final MainActivity activity;
	final RemoteDaldeVio wizard;

	SaveConnectionListener(MainActivity activity, RemoteDaldeVio wizard) {
		this.activity = activity;
		this.wizard = wizard;
	}

	@Override
	public final void onClick(final DialogInterface dialog, final int which) {
		SharedPreferences.Editor edit = PreferenceManager.getDefaultSharedPreferences(activity).edit();
		edit.putString("connectionSerial", wizard.getSerial());
		edit.putString("connectionName", wizard.getName());
		// commit() writes synchronously, so both values are saved before initialization is
		// requested.
		edit.commit();
		activity.startInitializationIfNeeded(true);
	}
}
