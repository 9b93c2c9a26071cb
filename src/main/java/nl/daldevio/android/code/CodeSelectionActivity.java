/*
 * Returns a new CodeSelectionFragment from getFragment, the hook this
 * AbstractPopupFragmentActivity subclass overrides.
 */
package nl.daldevio.android.code;

import androidx.fragment.app.Fragment;

import nl.daldevio.android.popup.AbstractPopupFragmentActivity;

public class CodeSelectionActivity extends AbstractPopupFragmentActivity {
    @Override
    public Fragment getFragment() {
        return new CodeSelectionFragment();
    }
}
