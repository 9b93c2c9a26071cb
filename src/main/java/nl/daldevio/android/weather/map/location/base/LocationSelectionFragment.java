/*
 * Builds a location screen from two child fragments, a LocationMapFragment and a
 * LocationListFragment, each placed into its own frame layout. Two GeoLoc values, "exact" and
 * "city", are restored from saved state and then from the arguments. A marker is added for each
 * one whose coordinates are both non-zero. onSaveInstanceState writes those values under the same
 * key constants that handleBundle reads, so caller arguments using these keys restore the same
 * way. A click reported by the list takes the list's current city and clears the map.
 */
package nl.daldevio.android.weather.map.location.base;

import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.GoogleMapOptions;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.MarkerOptions;

import nl.daldevio.android.R;
import nl.daldevio.android.weather.map.GeoLoc;
import nl.daldevio.android.weather.map.LocationListFragment;

public class LocationSelectionFragment extends Fragment implements View.OnClickListener
{

    /**
     * Created in onCreateView and null before it; handleBundle and onClick use it, so they depend
     * on onCreateView having run.
     */
    public LocationMapFragment locationMapFragment;
    /**
     * Keys for the exact location; EXACT_SHARED carries the isExactShared flag next to them.
     */
    public static final String EXACT_SHARED = "nl.daldevio.android.weather.isexactshared";
    public static final String EXACT_LAT = "nl.daldevio.android.weather.exactlat";
    public static final String EXACT_LNG = "nl.daldevio.android.weather.exactlng";
    public static final String EXACT_NAME = "nl.daldevio.android.weather.exactname";
    public static final String EXACT_ASCIINAME = "nl.daldevio.android.weather.exactasciiname";
    public static final String EXACT_COUNTRYCODE = "nl.daldevio.android.weather.exactcountrycode";

    /**
     * CITY_SHARED marks a bundle as holding city fields; handleBundle reads the city keys only
     * when it is true.
     */
    public static final String CITY_SHARED = "nl.daldevio.android.weather.iscityshared";
    public static final String CITY_LAT = "nl.daldevio.android.weather.citylat";
    public static final String CITY_LNG = "nl.daldevio.android.weather.citylng";
    public static final String CITY_NAME = "nl.daldevio.android.weather.cityname";
    public static final String CITY_ASCIINAME = "nl.daldevio.android.weather.cityasciiname";
    public static final String CITY_COUNTRYCODE = "nl.daldevio.android.weather.citycountrycode";

    /**
     * Only copied between bundles in the shown code: restored in handleBundle and written back in
     * onSaveInstanceState.
     */
    protected boolean isExactShared;

    protected LocationListFragment locationListFragment;
    protected Intent intent;
    /**
     * handleBundle always rebuilds exact, even from an empty bundle, but replaces city only when
     * CITY_SHARED is set.
     */
    protected GeoLoc city, exact;

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        GoogleMapOptions mapOptions = new GoogleMapOptions();
        mapOptions.zOrderOnTop(true);

        //The fragment for the Google Maps.
        locationMapFragment = LocationMapFragment.newInstance(mapOptions);

        //Add the Map fragment to the layout.
        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // The transaction uses the activity's fragment manager and commit() only schedules it, so
        // the container is looked up after this view has been returned.
        fragmentTransaction.replace(R.id.location_mapframelayout, locationMapFragment, "map");
        fragmentTransaction.commit();

        locationListFragment = createListFragment();

        // List clicks are delivered to onClick, which reads the list's current city.
        locationListFragment.setOnClickListener(this);

        if (getArguments() != null)
        {
            // The list gets the same argument bundle this fragment received.
            locationListFragment.setArguments(getArguments());
        }

        //Add the List fragment to the layout.
        FragmentManager fragmentManager1 = getActivity().getSupportFragmentManager();
        FragmentTransaction fragmentTransaction1 = fragmentManager1.beginTransaction();
        fragmentTransaction1.replace(R.id.location_listframelayout, locationListFragment, "map");
        fragmentTransaction1.commit();

        // Saved state is applied first and the arguments second, so argument values overwrite the
        // restored exact and city fields.
        if (savedInstanceState != null)
        {
            handleBundle(savedInstanceState);
        }
        if (getArguments() != null)
        {
            handleBundle(getArguments());
        }

        return inflater.inflate(R.layout.activity_location, null);
    }

    /**
     * Hook for subclasses to supply a different list fragment before it is wired up and attached.
     */
    public LocationListFragment createListFragment()
    {
        return new LocationListFragment();
    }

    /**
     * Missing keys read as 0.0 and null, so exact always exists but may be empty; a marker needs
     * both coordinates non-zero, so lat 0.0 with lng 5.0 gets none.
     */
    public void handleBundle(Bundle savedInstanceState)
    {
        isExactShared = savedInstanceState.getBoolean(EXACT_SHARED, false);
        double exact_lat = savedInstanceState.getDouble(EXACT_LAT, 0.0);
        double exact_lng = savedInstanceState.getDouble(EXACT_LNG, 0.0);
        String exact_asciiName = savedInstanceState.getString(EXACT_ASCIINAME);
        String exact_name = savedInstanceState.getString(EXACT_NAME);
        String exact_country = savedInstanceState.getString(EXACT_COUNTRYCODE);

        //Create the new object with the data for the location
        exact = new GeoLoc(exact_lat, exact_lng, exact_asciiName, exact_country);
        exact.setName(exact_name);

        // Without the flag the earlier city value is left as it was.
        if (savedInstanceState.getBoolean(CITY_SHARED, false))
        {
            double city_lat = savedInstanceState.getDouble(CITY_LAT, 0.0);
            double city_lng = savedInstanceState.getDouble(CITY_LNG, 0.0);
            String city_asciiName = savedInstanceState.getString(CITY_ASCIINAME);
            String city_name = savedInstanceState.getString(CITY_NAME);
            String city_country = savedInstanceState.getString(CITY_COUNTRYCODE);

            //Creating the new object with the data for the location.
            city = new GeoLoc(city_lat, city_lng, city_asciiName, city_country);
            city.setName(city_name);
        }

        if (exact != null &&
                exact_lat != 0.0 && exact_lng != 0.0)
        {
            //The marker for the location.
            MarkerOptions markerOptions = new MarkerOptions();
            markerOptions.position(exact.getLatLng());
            // addMarker also animates the camera, so when a city marker follows, the camera ends
            // on the city.
            locationMapFragment.addMarker(markerOptions);
        }

        if (city != null &&
                city.getLat() != 0.0 && city.getLng() != 0.0)
        {
            //Create a new marker for the city name.
            MarkerOptions markerOptions = new MarkerOptions();
            markerOptions.position(city.getLatLng());
            locationMapFragment.addMarker(markerOptions);
        }
    }

    /**
     * city changes only when the list reports a non-null current city; clear() removes markers
     * from the map, but LocationMapFragment's marker list still holds them.
     */
    @Override
    public void onClick(View v)
    {
        //We need to get the location and city information from selected location.
        if (locationListFragment.getCurrentCityLoc() != null)
        {
            //The city information of the current location.
            city = locationListFragment.getCurrentCityLoc();
        }

        //Remove all the previous markers.
        locationMapFragment.getMapAsync(new OnMapReadyCallback()
        {
            @Override
            public void onMapReady(GoogleMap map)
            {
                map.clear();
            }
        });
    }

    /**
     * exact is saved only when it exists, and city is saved with CITY_SHARED set to true so that
     * handleBundle reads it back.
     */
    @Override
    public void onSaveInstanceState(final Bundle savedInstanceState)
    {
        if (exact != null)
        {
            savedInstanceState.putBoolean(EXACT_SHARED, isExactShared);
            savedInstanceState.putDouble(EXACT_LAT, exact.getLat());
            savedInstanceState.putDouble(EXACT_LNG, exact.getLng());
            savedInstanceState.putString(EXACT_ASCIINAME, exact.getAsciiName());
            savedInstanceState.putString(EXACT_NAME, exact.getName());
            savedInstanceState.putString(EXACT_COUNTRYCODE, exact.getCountryCode());
        }

        if (city != null)
        {
            savedInstanceState.putBoolean(CITY_SHARED, true);
            savedInstanceState.putDouble(CITY_LAT, city.getLat());
            savedInstanceState.putDouble(CITY_LNG, city.getLng());
            savedInstanceState.putString(CITY_ASCIINAME, city.getAsciiName());
            savedInstanceState.putString(CITY_NAME, city.getName());
            savedInstanceState.putString(CITY_COUNTRYCODE, city.getCountryCode());

        }

        //Save the map state
        if (locationMapFragment != null)
        {
            // Writes the zoom from a map-ready callback, under the same key LocationMapFragment
            // reads in initMap.
            locationMapFragment.getMapAsync(new OnMapReadyCallback()
            {
                @Override
                public void onMapReady(GoogleMap map)
                {
                    savedInstanceState.putDouble("nl.daldevio.android.weather.mapzoom", map.getCameraPosition().zoom);
                }
            });
        }
        super.onSaveInstanceState(savedInstanceState);
    }

    /**
     * intent is not assigned in this class, so this returns null unless a subclass sets it.
     */
    public Intent getIntent()
    {
        return intent;
    }

}
