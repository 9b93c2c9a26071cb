package nl.daldevio.android.notification.configure;

import android.os.Bundle;

import nl.daldevio.android.device.FragmentActivity;

/**
 * Activity that shows the {@link NotificationEditFragment} for adding or editing a notification or action.
 * The intent extras are the arguments of the fragment.
 */
public class NotificationEditActivity extends FragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The fragment class is put on the intent before super.onCreate runs; the intent is
		// changed in place, so the extra stays on it.
		getIntent().putExtra(loadClassExtra, NotificationEditFragment.class.getName());
		super.onCreate(savedInstanceState);
	}
}
