/*
 * Preference click handler on the account screen that opens the registration website in a browser
 * through an ACTION_VIEW intent started from the fragment.
 */
package nl.daldevio.android.cloud;

import android.content.Intent;
import android.net.Uri;
import androidx.preference.Preference;
import androidx.preference.Preference.OnPreferenceClickListener;

/*package*/ final class OnlineRegisterListener implements OnPreferenceClickListener {
	
	final CloudAuthFragment fragment;

	OnlineRegisterListener(CloudAuthFragment cloudAuthFragment) {
		fragment = cloudAuthFragment;
	}

	@Override
	public final boolean onPreferenceClick(Preference preference) {
		Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.smarthome-portal.example"));
		fragment.startActivity(browserIntent);

		// Returning false reports the click as not handled.
		return false;
	}
}
