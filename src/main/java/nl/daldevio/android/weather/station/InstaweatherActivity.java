/*
 * Hosts the share fragment in a popup activity and hands the launching intent's extras to it as
 * arguments.
 */
package nl.daldevio.android.weather.station;

import android.os.Bundle;
import androidx.fragment.app.Fragment;

import nl.daldevio.android.popup.AbstractPopupFragmentActivity;

public class InstaweatherActivity extends AbstractPopupFragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@Override
	public Fragment getFragment() {
		InstaweatherFragment fragment = new InstaweatherFragment();

		// The image path and weather strings reach the fragment only through these extras.
		fragment.setArguments(getIntent().getExtras());

		return fragment;
	}

}
