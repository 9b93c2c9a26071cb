/*
 * Popup activity hosting the account login fragment; on every finish it first reloads the
 * application settings, so saved connection preferences take effect.
 */
package nl.daldevio.android.cloud;

import androidx.fragment.app.Fragment;

import nl.daldevio.android.application.DaldeVioApplication;
import nl.daldevio.android.popup.AbstractPopupFragmentActivity;

public class CloudAuthenticationPreferencesActivity extends AbstractPopupFragmentActivity {

	@Override
	public Fragment getFragment() {
		return new CloudAuthFragment();
	}
	
	@Override
	public void finish() {
		DaldeVioApplication.getInstance().getSettings().loadSettings();
		
		super.finish();
	}
}
