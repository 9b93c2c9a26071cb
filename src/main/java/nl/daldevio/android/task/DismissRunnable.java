/*
 * Delayed action posted by TimedProgressDialog that dismisses the dialog and so fires its dismiss
 * callback.
 */
package nl.daldevio.android.task;

final class DismissRunnable implements Runnable {

	final TimedProgressDialog dialog;

	DismissRunnable(TimedProgressDialog timedProgressDialog) {
		dialog = timedProgressDialog;
	}

	@Override
	public final void run() {
		dialog.dismiss();
	}
}
