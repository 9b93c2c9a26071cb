/*
 * Login button handler: it disables the button so a second tap cannot start another login, then
 * passes the stored username and password hash to startLogin.
 */
package nl.daldevio.android.cloud;

import android.content.SharedPreferences;
import android.view.View;
import android.view.View.OnClickListener;

final class LoginClickListener implements OnClickListener {

	final CloudAuthFragment fragment;

	LoginClickListener(CloudAuthFragment cloudAuthFragment) {
		fragment = cloudAuthFragment;
	}

	@Override
	public final void onClick(View v) {

		fragment.doneButton.setEnabled(false);
		SharedPreferences prefs = fragment.getPreferenceScreen().getSharedPreferences();
		fragment.startLogin(prefs.getString("cloudUsername", ""), prefs.getString("cloudPassword", ""));
	}
}
