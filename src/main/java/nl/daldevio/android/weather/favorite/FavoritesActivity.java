package nl.daldevio.android.weather.favorite;

import android.os.Bundle;

import nl.daldevio.android.R;
import nl.daldevio.android.device.FragmentActivity;

/**
 * Activity that shows a {@link FavoritesFragment}: a list of weather stations.
 * The intent extras are the arguments of the fragment.
 */
public class FavoritesActivity extends FragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Only the title is set here; the rest comes from FragmentActivity.
		setTitle(R.string.favorites);
	}
}
