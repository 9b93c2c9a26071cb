/*
 * When run, sends a broadcast with the NOTIFICATION_UPDATED action through the application, so any
 * receiver registered for that action can react to a changed notification.
 */
package nl.daldevio.android.notification.configure;

import android.content.Intent;

import nl.daldevio.android.application.DaldeVioApplication;

final class NotificationUpdatedRunnable implements Runnable {
	final NotificationEditFragment fragment;

	NotificationUpdatedRunnable(NotificationEditFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		Intent update = new Intent(
				"nl.daldevio.android.NOTIFICATION_UPDATED");
		DaldeVioApplication.getInstance().sendBroadcast(update);
	}
}
