/*
 * Popup activity that hosts a ReceiverPickerFragment. It sets the notif_register_sms string as its
 * title after the superclass onCreate has run.
 */
package nl.daldevio.android.notification.configure;

import android.annotation.SuppressLint;
import android.os.Bundle;
import androidx.fragment.app.Fragment;

import nl.daldevio.android.R;
import nl.daldevio.android.popup.AbstractPopupFragmentActivity;

public class ReceiverChooserActivity extends AbstractPopupFragmentActivity {
  @SuppressLint("NewApi")
  @Override
  protected void onCreate(final Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    this.setTitle(R.string.notif_register_sms);
  }

  @Override
  public Fragment getFragment() {
    return new ReceiverPickerFragment();
  }

}
