/*
 * Shows a progress dialog that cannot be cancelled for an activity when both title and message are
 * set, and hides it otherwise, reusing one dialog across calls.
 */
package nl.daldevio.android.device;

import android.app.Activity;
import android.app.ProgressDialog;

import nl.daldevio.android.R;

public class ProgressHelper {

	private ProgressDialog progressDialog = null;

	public final void showProgress(Activity activity, String title, String message) {
		if (title != null && message != null) {
			if (progressDialog == null) {
				progressDialog = new ProgressDialog(activity, R.style.Greyhound_Dialog);
				progressDialog.setCancelable(false);
			}
			progressDialog.setTitle(title);
			progressDialog.setMessage(message);

			progressDialog.show();
		} else {
			// The dialog is kept after it is dismissed, so a later call reuses it even if a
			// different activity is passed.
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
		}
	}

}
