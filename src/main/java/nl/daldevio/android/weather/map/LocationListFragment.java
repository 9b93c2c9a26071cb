/*
 * Shows the device's current position as a first "exact" row followed by nearby places fetched for
 * it. onActivityCreated sets up the location tracker and builds a one-shot listener, but the
 * listener only starts once enableLocationListener is called, which must come after
 * onActivityCreated because both fields are null before then. On the first fix the listener
 * unregisters itself, stores the Location and calls loadLocationList. That method queries places
 * within a radius of 10000 off the UI thread, then builds the list as [exact, results...], names
 * the exact row after the nearest result and renders it. onStop unregisters the listener and
 * cancels a running query.
 */
package nl.daldevio.android.weather.map;

import android.content.Context;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.location.LocationListener;
import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;

import nl.daldevio.android.R;
import nl.daldevio.android.application.DaldeVioApplication;
import nl.daldevio.android.geo.system.LocationTracker;
import nl.daldevio.android.weather.api.GisgraphyGetPlacesRequest;
import nl.daldevio.android.weather.map.location.CustomListFragment;
import nl.daldevio.library.io.exceptions.IOException;

public class LocationListFragment extends CustomListFragment<GeoLoc> {

	protected AsyncTask<Void, Void, ArrayList<GeoLoc>> asyncTask;
	/**
	 * First entry of the last search result, or null when that result was empty.
	 */
	protected GeoLoc nearestGeoLoc;
	/**
	 * Synthetic row for the device position, tagged "exact"; always placed at index 0 of the list.
	 */
	protected GeoLoc exact;
	/**
	 * Raw fix from the last location callback; updateExactLocation builds exact from it.
	 */
	protected Location exactLocation;
	protected DaldeVioApplication application;
	LocationTracker googleApiClient;
	static String TAG = "LocationListFragment";
	protected LocationListener locationListener;
	protected LayoutInflater inflater;

	// Key of a boolean argument: select the exact location once the list has loaded
	public static final String ARG_AUTOSELECT_EXACT_ON_LOAD = "nl.daldevio.android.weather.autoselect_exact_on_load";

	public LocationListFragment() {
		// Required empty public constructor
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		googleApiClient = DaldeVioApplication.getInstance().getGeofenceHelper();

		application = DaldeVioApplication.getInstance();

		updateLocation();

	}

	protected void updateLocation() {

		locationListener = new LocationListener() {
			public void onLocationChanged(Location location) {

				Log.d(TAG, "Updated Device Location: " + location);
				// Removing itself makes this a single-shot listener: later fixes do not reload the
				// list unless enableLocationListener is called again.
				googleApiClient.removeListener(this);

				exactLocation = location;

				loadLocationList(exactLocation);
			}

			public void onProviderDisabled(String provider) {
			}

			public void onProviderEnabled(String provider) {
			}

			public void onStatusChanged(String provider, int status, Bundle extras) {
			}
		};

	}

	public void enableLocationListener() {
		googleApiClient.addListener(locationListener);
	}

	@Override
	public View generateView(GeoLoc item) {

		// A new row is inflated each time, so the heading added below is never added twice to the
		// same view.
		View v = inflater.inflate(R.layout.location_listitem, null, false);
		ViewHolder holder = new ViewHolder(v);
		v.setTag(holder);

		LinearLayout list = holder.getLayout();

		String locname = item.getAsciiName();
		TextView content = holder.getPlaceName();
		content.setText(locname);
		ImageView image = holder.getImage();

		if (onClickListener != null) {
			v.setOnClickListener(onClickListener);
		}

		// Row headings follow list position: for [exact, A, B], exact gets the place icon and the
		// exact-location heading, A (index 1) gets the nearby heading, and B gets only the city
		// footer.
		if ("exact".equals(item.tag)) {
			image.setImageResource(R.drawable.ic_location_place);

			RelativeLayout rowTitle = (RelativeLayout) inflater.inflate(R.layout.row_title, null, false);
			TextView title = (TextView) rowTitle.findViewById(R.id.row_title_text);
			title.setText(R.string.exact_location);
			list.addView(rowTitle, 0);
			holder.getFooter().setText(R.string.exact_location);

		} else if (getObjects().get(1).equals(item)) {

			RelativeLayout rowTitle = (RelativeLayout) inflater.inflate(R.layout.row_title, null, false);
			TextView title = (TextView) rowTitle.findViewById(R.id.row_title_text);
			title.setText(R.string.location_nearby_heading);
			list.addView(rowTitle, 0);
			holder.getFooter().setText(R.string.location_city);

		}

		// Every row after the exact one gets the city footer, including the index-1 row that
		// already set it above.
		if (getObjects().indexOf(item) > 0) {
			holder.getFooter().setText(R.string.location_city);

		}

		return v;
	}

	public GeoLoc getExactLocation() {
		return exact;
	}

	private class ViewHolder {
		private View row;

		public ViewHolder(View row) {
			this.row = row;
		}

		private TextView placename = null;
		private ImageView image = null;
		private TextView footer = null;

		public TextView getPlaceName() {
			if (placename == null) {
				placename = (TextView) row.findViewById(R.id.location_placename);
			}
			return placename;

		}

		public ImageView getImage() {
			if (image == null) {
				image = (ImageView) row.findViewById(R.id.location_image);
			}
			return image;
		}

		public LinearLayout getLayout() {
			return (LinearLayout) row;
		}

		public TextView getFooter() {
			if (footer == null) {
				footer = (TextView) row.findViewById(R.id.location_footer);
			}
			return footer;
		}

	}

	@Override
	public CoolAdapter getAdapter() {
		CoolAdapter adapter = super.getAdapter();
		adapter.setMutiSellect(true);
		return adapter;

	}

	public void loadLocationList(final Location location) {
		asyncTask = new AsyncTask<Void, Void, ArrayList<GeoLoc>>() {

			LatLng myLatLng;

			int radius = 10000;

			@Override
			protected void onPreExecute() {
				// Coordinates are copied on the UI thread before doInBackground runs.
				myLatLng = new LatLng(location.getLatitude(), location.getLongitude());
			}

			@Override
			protected ArrayList<GeoLoc> doInBackground(Void... params) {

				try {
					if (myLatLng != null) {

						GisgraphyGetPlacesRequest ggpReq = new GisgraphyGetPlacesRequest(DaldeVioApplication.getInstance().getConnectionInfo(), myLatLng.latitude,
								myLatLng.longitude, radius);
						return ggpReq.execute().getLocationList();

					}
				} catch (IOException e) {
					e.printStackTrace();
				}
				// Null means the request failed, and onPostExecute then leaves the list unchanged.
				return null;
			}

			@Override
			protected void onPostExecute(ArrayList<GeoLoc> results) {

				if (results != null) {

					ArrayList<GeoLoc> list = new ArrayList<GeoLoc>();
					// The fragment may have been detached while the request ran; getString and the
					// list views below need it attached.
					if (isAdded()) {

						updateExactLocation(exactLocation);
						list.add(exact);
						list.addAll(results);

						setObjects(list);

						nearestGeoLoc = results.isEmpty() ? null : results.get(0);

						// The exact row takes over the nearest place's name and country code, so
						// it reads as the city the device is in rather than the generic label.
						if (nearestGeoLoc != null && exact != null) {
							exact.setAsciiName(nearestGeoLoc.getAsciiName());
							exact.setCountryCode(nearestGeoLoc.getCountryCode());
						}

						populate();

						if (shouldAutoSelectExactLocationOnLoad() && getListAdapter().getCount() > 0) {
							// Builds a fresh view for row 0 through the adapter and clicks it, so
							// any click listener on that row fires as though the user had tapped
							// the exact location.
							getListView().getAdapter().getView(0, null, null).performClick();
						}
					}

				}
			}
		}.execute();
	}

	protected void updateExactLocation(Location location) {
		if (location != null) {
			// Update item with new exact location
			exact = new GeoLoc(exactLocation.getLatitude(), exactLocation.getLongitude(), getString(R.string.exact_location), "");
			exact.setTag("exact");

		}
	}

	@Override
	public void onStop() {
		if (locationListener != null) {
			googleApiClient.removeListener(locationListener);
		}
		// Only a query that is still running is cancelled; a finished one has already posted its
		// result.
		if (asyncTask != null && asyncTask.getStatus() == AsyncTask.Status.RUNNING) {
			asyncTask.cancel(true);
		}

		super.onStop();
	}

	/**
	 * Returns the item at the first selected position other than 0, since 0 is the exact row. For
	 * selections [0, 3] it returns item 3; with only 0 selected, or nothing selected, it returns
	 * null.
	 */
	public GeoLoc getCurrentCityLoc() {

		List<Integer> positions = getAdapter().getSelectedPositions();
		for (Integer pos : positions) {
			if (pos != 0) {
				return getItemBasedOnPosition(pos);
			}
		}
		return null;
	}

	public void setExact(GeoLoc exact) {
		this.exact = exact;

	}

	protected boolean shouldAutoSelectExactLocationOnLoad() {
		if (getArguments() != null) {
			return getArguments().getBoolean(ARG_AUTOSELECT_EXACT_ON_LOAD);
		}
		return false;
	}

}
