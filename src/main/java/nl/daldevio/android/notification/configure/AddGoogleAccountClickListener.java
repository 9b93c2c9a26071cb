/*
 * Sends the user to a screen for adding a Google account when push registration fails because no
 * account is present. It prefers a dedicated Google sign-in activity if the package manager can
 * resolve it, and otherwise opens the system add-account settings screen. The owning registrar
 * supplies the activity that launches the screen and shows errors.
 */
package nl.daldevio.android.notification.configure;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.widget.Toast;

import nl.daldevio.android.R;

final class AddGoogleAccountClickListener implements DialogInterface.OnClickListener {

	AddGoogleAccountClickListener(final DeviceRegistrar owner) {
		this.owner = owner;
	}

	final DeviceRegistrar owner;
	
	@Override
	public final void onClick(final DialogInterface dialog, final int which) {
		try {
            Intent googleLogin;
            Intent settings = null;
            googleLogin = new Intent();
            googleLogin.setClassName("com.google.android.gsf", "com.google.android.gsf.login.AccountIntroActivity");

            // resolveActivity returns null when no installed activity matches this explicit
            // component, so the fallback is chosen before any launch is attempted.
            boolean exists = (owner.activity.getPackageManager().resolveActivity(googleLogin, PackageManager.MATCH_DEFAULT_ONLY) != null);
            if (!exists) {
                settings = new Intent(Settings.ACTION_ADD_ACCOUNT);
                settings.putExtra(Settings.EXTRA_AUTHORITIES, new String[] { "gmail-ls" });
            } else {
                settings = googleLogin;
            }
            owner.activity.startActivityForResult(settings, 42);
        } catch (Exception ex) {
            Toast.makeText(owner.activity, owner.activity.getString(R.string.err_unknown_error_add_google_acc), Toast.LENGTH_SHORT).show();
        }
	}

}
