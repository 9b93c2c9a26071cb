/*
 * Hosts the shared-weather map screen. onActivityCreated checks, in order, OpenGL ES 2.0 support,
 * Google Play services availability and whether the user's own station is shared; the first failed
 * check puts a WeatherMessageFragment into R.id.mapFragment and stops. When all checks pass, a
 * MyMapFragment is placed there, or found again after recreation, and the options menu is enabled.
 * Choosing an entry in the featured dialog sets MapOptions on myMapFragment and makes it load
 * markers for all places, for favorites or for one curated list. restoreFragment forwards saved
 * favorite station ids, which needs myMapFragment to have been set by onActivityCreated.
 */
package nl.daldevio.android.weather.map;

import android.app.ActivityManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ConfigurationInfo;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.preference.Preference;
import android.util.Log;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.maps.GoogleMap;

import nl.daldevio.android.R;
import nl.daldevio.android.actionmode.ActionModeCallback;
import nl.daldevio.android.device.DeviceHelper;
import nl.daldevio.android.fragment.FragmentRestorer;
import nl.daldevio.android.weather.station.WeatherStationHelper;

public class SharedWeatherFragment extends Fragment implements ActionModeCallback.ContextActionListener, FragmentRestorer {

	private static final String TAG = "SharedWeather";
	GoogleMap map;
	String route = "";
	/**
	 * Kept in a field so the click listener can read the dialog's curated list by the clicked
	 * index.
	 */
	FeaturedListDialog featuredListDialog;
	/**
	 * Stays null when any platform or sharing check fails.
	 */
	MyMapFragment myMapFragment;

	public SharedWeatherFragment() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.sharedweather, null);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// (1) Check if this platform is supported.
		// (A) Check if openGL 2.0 ES is supported.
		boolean gl2gl2;
		ActivityManager am = (ActivityManager) this.getActivity().getSystemService(Context.ACTIVITY_SERVICE);
		ConfigurationInfo info = am.getDeviceConfigurationInfo();
		// reqGlEsVersion keeps the major version in its upper 16 bits and the minor version in its
		// lower 16, so any version from 2.0 upward passes this test.
		if (info.reqGlEsVersion >= 0x20000) {
			gl2gl2 = true;
		} else {
			gl2gl2 = false;
		}

		// (B) Check if google service is supported and ready for use.
		final String googleServicesAvailable = validatePlayServices();

		Log.d(TAG, "hasopengl2: " + gl2gl2);

		if (!gl2gl2) {
			// If opengl is not supported we cannot show the map.
			Log.d(TAG, "false on openglv2_0, showing messagefragment");
			showWeatherMessageFragment(R.string.sw_messagefragment_opengl2_required,
					R.string.sw_messagefragment_no_opengl2);
			return;
		} else if (!googleServicesAvailable.equalsIgnoreCase("success")) {
			// If google services are not available we cannot show the map.
			MapsHelper.offerGooglePlayServices(getActivity(), googleServicesAvailable);
			// The Play services message is passed as text and the second message is null, so only
			// one argument goes into the bundle.
			showWeatherMessageFragment(googleServicesAvailable, null);
			return;
		}

		// isMyWeatherStationShared returns a Boolean; null is tested first because the negation
		// below would unbox it and throw on null. Null and false lead to the same message.
		if (WeatherStationHelper.isMyWeatherStationShared() == null) {
			Log
					.d(TAG,
							"Null on my weather station is shared, showing messagefragment");
			showWeatherMessageFragment(R.string.pesf_please_enable_sharing,
					R.string.pesf_enable_sharing_guide);
			return;
		} else if (!WeatherStationHelper.isMyWeatherStationShared()) {
			Log
					.d(TAG,
							"False on my weather station is shared, showing messagefragment");
			showWeatherMessageFragment(R.string.pesf_please_enable_sharing,
					R.string.pesf_enable_sharing_guide);
			return;
		}

		// The secondary frame is made visible here and set back to GONE at the end of this method,
		// so it is hidden when the method returns.
		if (DeviceHelper.hasSecondaryFrame(getActivity())) {
			getActivity().findViewById(R.id.secondary_frame).setVisibility(View.VISIBLE);
		}
		// Reached only after every check passes, so the featured menu, whose handler uses
		// myMapFragment, appears only when the map fragment exists.
		setHasOptionsMenu(true);

		// On first creation a new map fragment is committed; after recreation the fragment manager
		// has already restored it, so it is looked up to avoid adding a second one.
		if (savedInstanceState == null) {
			myMapFragment = new MyMapFragment();
			FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
			FragmentTransaction transaction = fragmentManager.beginTransaction();
			transaction.replace(R.id.mapFragment, myMapFragment, "map");
			transaction.commit();
		} else {
			myMapFragment = (MyMapFragment) getActivity().getSupportFragmentManager().findFragmentById(R.id.mapFragment);
		}


		if (DeviceHelper.hasSecondaryFrame(getActivity())) {
			getActivity().findViewById(R.id.secondary_frame).setVisibility(View.GONE);
		}
	}

	/**
	 * Turns the Play services status code into the text shown in the message fragment; each
	 * recognised non-success code selects its own string resource.
	 */
	private String validatePlayServices() {
		int result = GooglePlayServicesUtil.isGooglePlayServicesAvailable(getActivity());
		String resultMessage = "success";
		if (result != ConnectionResult.SUCCESS) {
			if (result == 3) {
				resultMessage = getString(R.string.sw_messagefragment_play_disabled);
			} else if (result == 9) {
				resultMessage = getString(R.string.sw_messagefragment_play_invalid);
			} else if (result == ConnectionResult.SERVICE_MISSING) {
				resultMessage = getString(R.string.sw_messagefragment_play_missing);
			} else if (result == 2) {
				resultMessage = getString(R.string.sw_messagefragment_play_outdated);
			}
		}
		return resultMessage;
	}

	/**
	 * Uses the same container and tag "map" as the map fragment, so the message replaces whatever
	 * was shown there. A null message is left out of the bundle.
	 */
	private void showWeatherMessageFragment(String message1, String message2) {
		WeatherMessageFragment messageFragment = new WeatherMessageFragment();
		Bundle args = new Bundle();
		if (message1 != null) {
			args.putString("nl.daldevio.android.fragment.weathermessagefragment.message1", message1);
		}
		if (message2 != null) {
			args.putString("nl.daldevio.android.fragment.weathermessagefragment.message2", message2);
		}
		messageFragment.setArguments(args);
		FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		transaction.replace(R.id.mapFragment, messageFragment, "map");
		transaction.commit();
		if (DeviceHelper.hasSecondaryFrame(getActivity())) {
			getActivity().findViewById(R.id.secondary_frame).setVisibility(View.GONE);
		}
	}

	/**
	 * Resolves both string resources first and then uses the String overload.
	 */
	private void showWeatherMessageFragment(int message1, int message2) {
		showWeatherMessageFragment(getString(message1), getString(message2));
	}

	@Override
	public void onStop() {
		if (isVisible() || myMapFragment != null || getActivity().getSupportFragmentManager().findFragmentById(R.id.mapFragment) != null) {
			super.onStop();
			return;
		}
		super.onStop();
	}

	/**
	 * The removal is committed as a transaction and carried out later by the fragment manager, not
	 * at once.
	 */
	public void removeFragment(MyMapFragment mp) {
		Log.d(TAG, "Removing fragmment");
		FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		transaction.remove(mp);
		transaction.commit();
	}

	/**
	 * newInstance needs a public no-argument constructor; if it throws, the replace is skipped and
	 * the transaction commits with no changes.
	 */
	public void replaceFragmentWith(Class<MyMapFragment> fragmentClass) {
		FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		try {
			transaction.replace(R.id.mapFragment, fragmentClass.newInstance(), "map");
		} catch (java.lang.InstantiationException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
		transaction.commit();
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		MenuInflater inflater = getActivity().getMenuInflater();
		inflater.inflate(R.menu.notifications_menu, menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == R.id.menu_featured) {
			// Hier komt het menu voor featured locations.
			featuredListDialog = FeaturedListDialog.newInstance(this.getActivity());
			featuredListDialog.showCurratedList();
			// which is the position of the clicked row in the dialog's curated list.
			featuredListDialog.setOnClickListener(new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {

					CuratedListItem item = (CuratedListItem) featuredListDialog.getCuratedList().getList().get(which);


					getActivity().setTitle(item.getName());
					// Negative ids mark the built-in entries and are matched against the Featured
					// values; any id of zero or more is a curated list id.
					if (item.id < 0) {
						if (item.id == Featured.ALL.value) {
							// All places: no sensor data on the markers and the sensor buttons
							// hidden.
							MapOptions mo = new MapOptions(true, true);
							mo.showSensorData(DataType.None);
							mo.clearMap(true);
							SharedWeatherFragment.this.myMapFragment.setMapOptions(mo);
							SharedWeatherFragment.this.myMapFragment.retrieveAllMarkers();
							myMapFragment.showSensorMenuButtons(false);
						}
						if (item.id == Featured.Favorites.value) {
							// Favorites: temperature shown on the markers and the sensor buttons
							// offered.
							MapOptions mo = new MapOptions(false, true);
							mo.showSensorData(DataType.Temperature);
							mo.clearMap(true);
							SharedWeatherFragment.this.myMapFragment.setMapOptions(mo);
							SharedWeatherFragment.this.myMapFragment.retrieveFavoriteMarkers();
							myMapFragment.showSensorMenuButtons(true);

						}
					} else {

						// Curated list: the map animates to the visible markers and clustering is
						// turned off, so each place gets its own marker.
						MapOptions mo = new MapOptions();
						mo.setAnimateToVisibleMarkers(true);
						mo.clearMap(true);
						mo.setClusteringEnabled(false);
						SharedWeatherFragment.this.myMapFragment.setMapOptions(mo);


						mo.showSensorData(DataType.Temperature);
						SharedWeatherFragment.this.myMapFragment.retrieveMarkersByCuratedId(item.getId());
						myMapFragment.showSensorMenuButtons(true);
					}
				}
			});
			featuredListDialog.showCurratedList();
		}
		return super.onOptionsItemSelected(item);
	}


	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
		inflater.inflate(R.menu.sharedweather_menu, menu);
	}

	@Override
	public boolean onContextActionClicked(ActionModeCallback.ActionType actionType, Object value, Preference preference) {
		return false;
	}

	@Override
	public void restoreFragment(Bundle savedInstanceState) {
		// Null when nothing was saved under this key; myMapFragment is null when onActivityCreated
		// stopped early, and both cases skip the call.
		int[] favoriteStations = savedInstanceState.getIntArray("nl.daldevio.android.sharedweather.favorites.stationids");
		if (favoriteStations != null && myMapFragment != null) {
			myMapFragment.showFavorites(favoriteStations);
		}
	}

}
