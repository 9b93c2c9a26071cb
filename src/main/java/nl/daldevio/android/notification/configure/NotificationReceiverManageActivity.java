package nl.daldevio.android.notification.configure;

import android.os.Bundle;

import nl.daldevio.android.device.FragmentActivity;

/**
 * Activity that shows the {@link NotificationReceiverManageFragment} with the notification receivers of the DaldeVio.
 */
public class NotificationReceiverManageActivity extends FragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The fragment class is put on the intent before super.onCreate runs.
		getIntent().putExtra(loadClassExtra, NotificationReceiverManageFragment.class.getName());
		super.onCreate(savedInstanceState);
	}
}
