package nl.daldevio.android.cloud;

import android.support.v4.app.Fragment;

import nl.daldevio.android.application.DaldeVioApplication;
import nl.daldevio.android.popup.AbstractPopupFragmentActivity;

public class CloudAuthenticationPreferencesActivity extends AbstractPopupFragmentActivity {

	@Override
	public Fragment getFragment() {
		return new CloudAuthFragment();
	}
	
	@Override
	public void finish() {
		DaldeVioApplication.getInstance().getSettings().reloadCloudSettings();
		DaldeVioApplication.getInstance().getSettings().reloadConnectionSettings();
		
		super.finish();
	}
}
