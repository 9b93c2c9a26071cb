/*
 * Hosts the notification action editor as a popup activity by handing the base class a new
 * NotificationActionFragment each time it asks for its content.
 */
package nl.daldevio.android.notification.configure.action;

import androidx.fragment.app.Fragment;

import nl.daldevio.android.popup.AbstractPopupFragmentActivity;

public class NotificationActionActivity extends AbstractPopupFragmentActivity {
	@Override
	public Fragment getFragment() {
		return new NotificationActionFragment();
	}
}
