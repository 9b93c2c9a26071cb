/*
 * Handles the confirmation of a notification removal. It closes the dialog, starts a
 * DeviceActionTask that sends a NotificationRemoveRequest for the fragment's notification using
 * the current connection info, and shows a progress message while the task runs.
 */
package nl.daldevio.android.notification.configure;

import android.content.DialogInterface;

import nl.daldevio.android.R;
import nl.daldevio.android.api.devices.action.DeviceActionTask;
import nl.daldevio.android.application.DaldeVioApplication;
import nl.daldevio.library.io.request.notification.NotificationRemoveRequest;

final class RemoveClickListener implements DialogInterface.OnClickListener {

	private final NotificationEditFragment fragment;

	RemoveClickListener(NotificationEditFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(DialogInterface alertDialog, int i) {
		alertDialog.dismiss();

		// The task is kept on the fragment as its presenter and receives the fragment itself when
		// it is constructed.
		fragment.presenter =
				new DeviceActionTask(
						fragment,
						new NotificationRemoveRequest(
								DaldeVioApplication.getInstance()
										.getConnectionInfo(),
								fragment.notificationParcel));
		fragment.presenter.execute();
		// Progress is shown after execute, so the dialog appears as soon as the request has
		// started.
		fragment.showProgress(
				fragment.getResources().getString(R.string.pref_notification_removing),
				fragment.getString(R.string.please_wait));
	}
}
