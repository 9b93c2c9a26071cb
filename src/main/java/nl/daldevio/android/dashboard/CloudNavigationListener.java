/*
 * Handles choices in the action-bar list of remote devices that DashboardFragment.setupCloudMenu
 * installs. Picking a device whose serial differs from the current connection stores that device's
 * serial and name in the default shared preferences and asks MainActivity to start initialization.
 * Picking the current device does nothing.
 */
package nl.daldevio.android.dashboard;

import android.content.SharedPreferences;
import androidx.appcompat.app.ActionBar;
import androidx.preference.PreferenceManager;
import android.util.Log;

import nl.daldevio.android.MainActivity;
import nl.daldevio.android.application.DaldeVioApplication;
import nl.daldevio.android.cloud.DaldeVioSpinnerAdapter;
import nl.daldevio.library.cloud.RemoteDaldeVio;

final class CloudNavigationListener implements ActionBar.OnNavigationListener {
	final DashboardFragment dashboardFragment;
	final DaldeVioSpinnerAdapter cloudList;

	CloudNavigationListener(DashboardFragment dashboardFragment, DaldeVioSpinnerAdapter cloudPullAdapter) {
		this.dashboardFragment = dashboardFragment;
		this.cloudList = cloudPullAdapter;
	}

	@Override
	public boolean onNavigationItemSelected(int itemPosition, long itemId) {
		Log.d("Home", "onNavigationItemSelected initilizing boolean: " + dashboardFragment.navigationInitializing);

		if (dashboardFragment.navigationInitializing) { 	// NOTE: skip the first time we see this; otherwise the spinner steals the control for user selection
			dashboardFragment.navigationInitializing = false;
		} else {
			// The position indexes this listener's adapter, which is the same adapter handed to
			// the action bar.
			RemoteDaldeVio wiz = cloudList.getWizard(itemPosition);
			String serial = DaldeVioApplication.getInstance().getSettings().getMacSerial();
			if (!serial.equals(wiz.getSerial())) {
				final SharedPreferences p = PreferenceManager.getDefaultSharedPreferences(dashboardFragment.getActivity());
				SharedPreferences.Editor editor = p.edit();
				editor.putString("connectionSerial", wiz.getSerial());
				editor.putString("connectionName", wiz.getName());
				// commit writes synchronously, so the new connection is already stored when
				// initialization is started below.
				editor.commit();

				Log.d("Home", "Calling performInitialization from cloudPullMenu");
				((MainActivity)dashboardFragment.getActivity()).startInitializationIfNeeded(true);
			}
		}
		// The event is always reported as handled, including the skipped first one.
		return true;
	}
}
