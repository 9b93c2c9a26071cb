/*
 * Polls the device list while at least one client is bound. Binding schedules a sync after the
 * interval, and each run starts a SyncTask only when the application state allows. Otherwise it
 * reschedules. A finished task stores the result and broadcasts on success, then schedules the
 * next run, so syncs follow one another at the interval. Unbinding removes the pending run and
 * cancels a running task. The handler posts its runs on the service's main thread, where AsyncTask
 * also delivers its results, and bound and syncTask are kept on that thread.
 */
package nl.daldevio.android.syncer;

import android.app.Service;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;

import nl.daldevio.android.application.DaldeVioApplication;
import nl.daldevio.android.data.devices.DeviceList;
import nl.daldevio.library.io.exceptions.IOException;
import nl.daldevio.library.io.request.UberListRequest;
import nl.daldevio.library.io.response.UberListResponse;

/**
 * Keeps the device states in sync with the DaldeVio while a screen is bound to it: the device list is fetched again at
 * an interval, stored in the application and announced with nl.daldevio.android.STATUS_UPDATED.
 */
public final class SyncerService extends Service {

	private static final String TAG = "SyncerService";

	/**
	 * Milliseconds between syncs: 10 s normally, 30 s when the save bandwidth setting is on.
	 */
	private static final long SYNC_INTERVAL = 10000;
	private static final long SYNC_INTERVAL_SAVE_BANDWIDTH = 30000;

	/**
	 * A plain Binder with no methods; binding only tells the service that someone is watching.
	 */
	private final IBinder binder = new Binder();
	private final Handler handler = new Handler();
	private final Runnable syncRunnable = new SyncRunnable();

	private SyncTask syncTask;
	private boolean bound;

	@Override
	public IBinder onBind(Intent intent) {
		Log.d(TAG, "Bound, starting to sync");
		bound = true;
		// The first sync comes one interval after binding, not at once.
		scheduleSync();
		return binder;
	}

	@Override
	public void onRebind(Intent intent) {
		super.onRebind(intent);
		bound = true;
		scheduleSync();
	}

	@Override
	public boolean onUnbind(Intent intent) {
		Log.d(TAG, "Unbound, stopping to sync");
		bound = false;
		handler.removeCallbacks(syncRunnable);
		if (syncTask != null) {
			// Cancels a running fetch; its result is then dropped, since doInBackground checks
			// isCancelled.
			syncTask.cancel(true);
			syncTask = null;
		}
		// Returning true makes the system call onRebind on the next bind instead of onBind.
		return true;
	}

	@Override
	public void onDestroy() {
		bound = false;
		handler.removeCallbacks(syncRunnable);
		super.onDestroy();
	}

	private void scheduleSync() {
		// Removed first, so at most one run is pending however often this is called.
		handler.removeCallbacks(syncRunnable);
		if (!bound) {
			return;
		}

		DaldeVioApplication application = DaldeVioApplication.getInstance();
		// Missing settings fall back to the normal 10 s interval.
		boolean saveBandwidth = application.getSettings() != null && application.getSettings().isSaveBandwidth();
		handler.postDelayed(syncRunnable, saveBandwidth ? SYNC_INTERVAL_SAVE_BANDWIDTH : SYNC_INTERVAL);
	}

	private final class SyncRunnable implements Runnable {
		@Override
		public void run() {
			DaldeVioApplication application = DaldeVioApplication.getInstance();

			// Only sync a loaded state (the initialization loads it first), and not while a request runs, the devices
			// load or the user adjusts a device
			if (bound && syncTask == null && !application.isLockdown() && application.getConnectionInfo() != null
					&& application.getDevices() != null && !application.isBusy() && !application.isLoadingDevices()
					&& !application.isUpdatesPaused()) {
				// A non-null syncTask blocks a second sync while one runs.
				syncTask = new SyncTask();
				syncTask.execute();
			} else {
				// When a condition fails, the check is simply retried one interval later.
				scheduleSync();
			}
		}
	}

	private final class SyncTask extends AsyncTask<Void, Void, Boolean> {

		@Override
		protected Boolean doInBackground(Void... params) {
			DaldeVioApplication application = DaldeVioApplication.getInstance();
			try {
				UberListResponse uberList = new UberListRequest(application.getConnectionInfo()).execute();

				// After an unbind the fetched list is dropped, so the stored state is not
				// overwritten.
				if (isCancelled()) {
					return false;
				}

				application.setDevices(uberList.getDevices());
				application.setPreset(uberList.getPreset());
				application.setTimestamp(System.currentTimeMillis());
				// Invalidated after the new devices are stored, so the list is rebuilt from them.
				DeviceList.getInstance().invalidate();
				return true;
			} catch (IOException ex) {
				Log.w(TAG, "Sync failed: " + ex.getMessage());
				return false;
			}
		}

		@Override
		protected void onPostExecute(Boolean result) {
			// Cleared before scheduling so the next run may start a task; on failure nothing is
			// broadcast, but syncing goes on.
			syncTask = null;
			if (result) {
				sendBroadcast(new Intent("nl.daldevio.android.STATUS_UPDATED"));
			}
			scheduleSync();
		}

		@Override
		protected void onCancelled() {
			// No reschedule here: cancelling only happens on unbind, which also removes the
			// pending run.
			syncTask = null;
		}
	}
}
