/*
 * Opens the SMS receiver editor to add a new receiver when its preference is tapped, hosting the
 * editor fragment inside a separate activity.
 */
package nl.daldevio.android.notification.configure;

import android.os.Bundle;
import androidx.preference.Preference;

import nl.daldevio.android.device.DeviceHelper;
import nl.daldevio.android.device.FragmentActivity;

final class AddSmsReceiverClickListener implements Preference.OnPreferenceClickListener {

	AddSmsReceiverClickListener(final NotificationReceiverManageFragment fragment) {
		this.fragment = fragment;
	}

	final NotificationReceiverManageFragment fragment;
	
	@Override
	public final boolean onPreferenceClick(final Preference preference) {
		SmsNotificationPreferences smsfrag = new SmsNotificationPreferences();
		// The arguments name the fragment class to load but carry no receiver, unlike the Edit
		// path in the manage fragment. Returning false leaves the click unconsumed.
		Bundle b = new Bundle();
		b.putString("nl.daldevio.android.loadclass", SmsNotificationPreferences.class.getName());
		smsfrag.setArguments(b);
		DeviceHelper.openFragmentInActivity(fragment.getActivity(), smsfrag, FragmentActivity.class);
		return false;
	}

}
