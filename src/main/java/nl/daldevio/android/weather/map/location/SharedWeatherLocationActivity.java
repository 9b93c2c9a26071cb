/*
 * Popup activity that hosts the shared-location selection fragment, titled with the sharing
 * string. getFragment creates the fragment with the launching intent's extras as its arguments.
 * The Done button returns the fragment's intent with RESULT_OK and closes.
 */
package nl.daldevio.android.weather.map.location;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.util.Log;
import android.view.View;

import nl.daldevio.android.R;
import nl.daldevio.android.popup.AbstractPopupFragmentActivity;

/**
 * As the name suggests, act as host for SharedWeatherLocationSelectionFragment.
 */
public class SharedWeatherLocationActivity  extends AbstractPopupFragmentActivity {

	static final String TAG = "SharedWeatherLocationActivity";
	SharedWeatherLocationSelectionFragment lsf;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		handleDialogButtons();
		setTitle(R.string.sharing);
	}
	
	public void handleDialogButtons() {
		setPositiveButton(R.string.dialog_done, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Log.d(TAG, "saving location");
				// lsf is assigned only inside getFragment, so this handler relies on getFragment
				// having run before the click.
				Intent intent = lsf.getIntent();
				setResult(Activity.RESULT_OK, intent);
				finish();
			}
		});		
	}
	
	@Override
	public Fragment getFragment() {
		lsf = new SharedWeatherLocationSelectionFragment(); 
		lsf.setArguments(getIntent().getExtras());
		return lsf;
	}
	
}
