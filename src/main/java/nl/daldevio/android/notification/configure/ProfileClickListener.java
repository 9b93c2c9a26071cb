/*
 * Click listener that opens SmsNotificationPreferences as a fragment on the back stack of the
 * owner's activity. It passes the fragment's class name, a myprofile flag and the receiver that
 * owner.findReceiver returns for sms.
 */
package nl.daldevio.android.notification.configure;

import android.os.Bundle;
import androidx.preference.Preference;

import nl.daldevio.android.device.DeviceHelper;
import nl.daldevio.android.device.FragmentActivity;

final class ProfileClickListener implements Preference.OnPreferenceClickListener {

  final NotificationProfileFragment owner;

  ProfileClickListener(NotificationProfileFragment notificationProfileFragment) {
    owner = notificationProfileFragment;
  }

  @Override
  public final boolean onPreferenceClick(final Preference preference) {
    SmsNotificationPreferences smsNotificationPreferences = new SmsNotificationPreferences();
    Bundle bundle = new Bundle();
    bundle.putString("nl.daldevio.android.loadclass",
        SmsNotificationPreferences.class.getName());
    bundle.putBoolean("nl.daldevio.android.notification.myprofile", true);
    bundle.putSerializable("nl.daldevio.android.notification.sms.receiver",
        owner.findReceiver("sms"));
    smsNotificationPreferences.setArguments(bundle);
    DeviceHelper.openFragmentWithBackStack(owner
        .getActivity(), smsNotificationPreferences,
        FragmentActivity.class, "NotificationProfileFragment");
    // Returning false reports the click as not handled, so the preference's default click handling
    // can still run.
    return false;
  }
}
