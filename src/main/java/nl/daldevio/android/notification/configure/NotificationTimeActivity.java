/*
 * Popup activity that shows a NotificationTimeFragment, using the superclass popup height but
 * capping it at 900.
 */
package nl.daldevio.android.notification.configure;

import androidx.fragment.app.Fragment;

import nl.daldevio.android.popup.AbstractPopupFragmentActivity;

public class NotificationTimeActivity extends AbstractPopupFragmentActivity {

  @Override
  public Fragment getFragment() {
    return new NotificationTimeFragment();
  }

  @Override
  protected int getPopupHeight(final int height) {
    int tallHeight = super.getPopupHeight(height);
    // For example, a computed 1200 becomes 900, while 700 stays 700.
    if (tallHeight > 900) {
      tallHeight = 900;
    }
    return tallHeight;
  }
}
