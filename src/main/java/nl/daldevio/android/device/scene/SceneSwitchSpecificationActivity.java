/*
 * Popup activity hosting a new SceneSwitchPreferenceFragment, the screen whose fields the scene
 * listeners in this package edit.
 */
package nl.daldevio.android.device.scene;

import androidx.fragment.app.Fragment;

import nl.daldevio.android.popup.AbstractPopupFragmentActivity;

public class SceneSwitchSpecificationActivity extends AbstractPopupFragmentActivity {

    @Override
    public Fragment getFragment() {
        return new SceneSwitchPreferenceFragment();
    }
}
