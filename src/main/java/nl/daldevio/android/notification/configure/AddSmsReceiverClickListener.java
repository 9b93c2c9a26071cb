package nl.daldevio.android.notification.configure;

import android.os.Bundle;
import android.support.v7.preference.Preference;

import nl.daldevio.android.device.DeviceActivityHelper;
import nl.daldevio.android.device.FragmentActivity;

final class AddSmsReceiverClickListener implements Preference.OnPreferenceClickListener {

	AddSmsReceiverClickListener(final NotificationReceiverManageFragment fragment) {
		this.fragment = fragment;
	}

	final NotificationReceiverManageFragment fragment;
	
	@Override
	public final boolean onPreferenceClick(final Preference preference) {
		SmsNotificationPreferences smsfrag = new SmsNotificationPreferences();
		Bundle b = new Bundle();
		b.putString("nl.daldevio.android.loadclass", SmsNotificationPreferences.class.getName());
		smsfrag.setArguments(b);
		DeviceActivityHelper.openFragmentInActivity(fragment.getActivity(), smsfrag, FragmentActivity.class);
		return false;
	}

}
