/*
 * A popup activity whose content is a new TimerEditFragment, created each time getFragment is
 * called.
 */
package nl.daldevio.android.device.timer;

import androidx.fragment.app.Fragment;

import nl.daldevio.android.popup.AbstractPopupFragmentActivity;

public class TimerSpecificationActivity extends AbstractPopupFragmentActivity {
    @Override
    public Fragment getFragment() {
        return new TimerEditFragment();
    }
}
