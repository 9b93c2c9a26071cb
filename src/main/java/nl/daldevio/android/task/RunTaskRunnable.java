/*
 * Delayed action that TimedProgressDialog.show posts when a timeout is set; it starts the dialog's
 * task.
 */
package nl.daldevio.android.task;

final class RunTaskRunnable implements Runnable {

	final TimedProgressDialog dialog;

	RunTaskRunnable(TimedProgressDialog timedProgressDialog) {
		dialog = timedProgressDialog;
	}

	@Override
	public final void run() {
		dialog.runTask();
	}
}
