/*
 * Popup activity hosting the device picker fragment; it hides the shared done button, because
 * choosing a list entry or closing the dialog ends the screen.
 */
package nl.daldevio.android.cloud;

import androidx.fragment.app.Fragment;
import android.view.View;
import android.widget.Button;

import nl.daldevio.android.R;
import nl.daldevio.android.popup.AbstractPopupFragmentActivity;

public class CloudDaldeVioPickerActivity extends AbstractPopupFragmentActivity {

	@Override
	public Fragment getFragment() {
		return new CloudDaldeVioPickerFragment();
	}
	
	@Override
	protected void createContentView() {
		super.createContentView();
		
		Button done = (Button) findViewById(R.id.done);
		done.setVisibility(View.GONE);
	}
}
