/*
 * Starts SMS notification setup from the profile screen. With more than one application receiver
 * it opens ReceiverChooserActivity. Otherwise it opens SmsNotificationPreferences directly inside
 * FragmentActivity, on a back stack entry named "NotificationProfileFragment".
 */
package nl.daldevio.android.notification.configure;

import android.content.Intent;
import android.os.Bundle;
import androidx.preference.Preference;
import android.util.Log;

import nl.daldevio.android.application.DaldeVioApplication;
import nl.daldevio.android.device.DeviceHelper;
import nl.daldevio.android.device.FragmentActivity;

final class SmsRegisterClickListener implements Preference.OnPreferenceClickListener {
    final NotificationProfileFragment fragment;

    SmsRegisterClickListener(NotificationProfileFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onPreferenceClick(Preference p) {
        Log.d("sms", "log receivers: " + DaldeVioApplication.getInstance().getReceivers());
        // Example: a null list or a single receiver takes the direct path, while two or more go
        // through the chooser.
        if (DaldeVioApplication.getInstance().getReceivers() != null && DaldeVioApplication.getInstance().getReceivers().size() > 1) {
            fragment.startActivity(new Intent(fragment.getActivity(), ReceiverChooserActivity.class));
        } else {
            SmsNotificationPreferences smsNotification = new SmsNotificationPreferences();
            Bundle bundle = new Bundle();
            // The bundle names the fragment class for the host activity to load and marks that
            // setup was started from the profile screen.
            bundle.putString("nl.daldevio.android.loadclass", SmsNotificationPreferences.class.getName());
            bundle.putBoolean("nl.daldevio.android.notification.myprofile", true);
            smsNotification.setArguments(bundle);
            DeviceHelper.openFragmentWithBackStack(fragment.getActivity(), smsNotification, FragmentActivity.class, "NotificationProfileFragment");
        }
        return false;
    }
}
