/*
 * Re-renders the dashboard and then shows or hides the remote-device list depending on whether
 * CloudState reports any. Any exception is reported to Crashlytics instead of crashing; a failure
 * while reporting is ignored.
 */
package nl.daldevio.android.dashboard;

import com.crashlytics.android.Crashlytics;

import java.util.List;

import nl.daldevio.library.cloud.CloudState;
import nl.daldevio.library.cloud.RemoteDaldeVio;

final class RefreshRunnable implements Runnable {
	final DashboardFragment fragment;

	RefreshRunnable(DashboardFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		try {
			fragment.renderDashboard();
			List<RemoteDaldeVio> cloudList = CloudState.getInstance().getListOfHomeWizards();
			fragment.setupCloudMenu(cloudList != null && !cloudList.isEmpty());
		} catch (Exception e) {
			//failsafe: report the failure instead of crashing
			try {
				Crashlytics.logException(e);
			} catch (Exception e1) {
				// ignore failures to log the exception
			}
		}
	}
}
