/*
 * Wraps a map fragment so that markers and the camera position survive recreation. Markers passed
 * to addMarker are kept in a list and also placed once the map is ready. onActivityCreated
 * registers a ready callback that replays the stored markers and restores the camera from the
 * saved bundle. When nothing was saved and the list is empty, it shows a fixed default view
 * instead. Camera moves, marker placement and the my-location layer all go through getMapAsync, so
 * callers may invoke them before the map exists, and a static helper sorts a runtime permission
 * into the PermissionStatus values.
 */
package nl.daldevio.android.weather.map.location.base;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;
import androidx.annotation.IntDef;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.GoogleMapOptions;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;

import nl.daldevio.android.application.DaldeVioApplication;
import nl.daldevio.android.weather.map.LatLngZoom;
import nl.daldevio.android.weather.map.LocationHelper;

public class LocationMapFragment extends SupportMapFragment
{
    /**
     * Values of PermissionStatus; getPermissionStatus returns only GRANTED, DENIED or
     * BLOCKED_OR_NEVER_ASKED, never LOCATION_DISABLED.
     */
    public static final int GRANTED = 0;
    public static final int DENIED = 1;
    public static final int BLOCKED_OR_NEVER_ASKED = 2;
    public static final int LOCATION_DISABLED = 3;
    static String TAG = "LocationMapFragment";
    private DaldeVioApplication application;
    /**
     * Set by the first ready callback in initMap and null until then, which is why
     * onSaveInstanceState checks it before reading the camera.
     */
    GoogleMap map;
    /**
     * Options of every marker added so far, created lazily by addMarker or onActivityCreated,
     * whichever runs first, and replayed onto the map in initMap.
     */
    ArrayList<MarkerOptions> markers;

    public static LocationMapFragment newInstance(GoogleMapOptions mapOptions)
    {
        LocationMapFragment fragment = new LocationMapFragment();
        Bundle args = new Bundle();
        // The options travel in the argument bundle under the key "MapOptions", so they are still
        // there when the fragment is recreated from its arguments.
        args.putParcelable("MapOptions", mapOptions);
        fragment.setArguments(args);
        return fragment;
    }

    public static
    @PermissionStatus
    int getPermissionStatus(android.app.Activity activity, String androidPermissionName)
    {
        // When the permission is missing and the platform says no rationale should be shown, this
        // cannot tell "never asked" apart from "don't ask again", so both come back as
        // BLOCKED_OR_NEVER_ASKED.
        if (ContextCompat.checkSelfPermission(activity, androidPermissionName) != PackageManager.PERMISSION_GRANTED) {
            if (!ActivityCompat.shouldShowRequestPermissionRationale(activity, androidPermissionName)) {
                return BLOCKED_OR_NEVER_ASKED;
            }
            return DENIED;
        }

        return GRANTED;
    }

    public LocationMapFragment()
    {
        super();
    }

    @Override
    public void onAttach(Activity activity)
    {
        super.onAttach(activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        application = DaldeVioApplication.getInstance();

        // The list may already hold markers because addMarker can run before this callback, for
        // example from the parent's onCreateView, so an existing list is kept rather than
        // replaced.
        if (markers == null)
        {
            markers = new ArrayList<>();
        }

        //Initialize the map with the markers and the location.
        initMap(savedInstanceState);
    }

    /**
     * Initialize the map.
     *
     * @param savedInstanceState the saved camera state, or null
     */
    private void initMap(final Bundle savedInstanceState)
    {
        //Set the callback to the map.
        getMapAsync(new OnMapReadyCallback()
        {
            @Override
            public void onMapReady(GoogleMap ggMap)
            {
                // Stored so that onSaveInstanceState can read the camera position later.
                map = ggMap;
                // This only shows or hides the my-location button; the location layer itself is
                // switched on separately by enableMylocation.
                if (LocationHelper.checkLocationServicesEnabled()) {
                    map.getUiSettings().setMyLocationButtonEnabled(true);
                } else {
                    map.getUiSettings().setMyLocationButtonEnabled(false);
                }
                //Set the markers to the map.
                for (MarkerOptions markerOptions : markers)
                {
                    ggMap.addMarker(markerOptions);
                }

                //If we have a previous zoom level and a latitude and longitude.
                if (savedInstanceState != null)
                {
                    // Reads the same keys onSaveInstanceState writes; a missing zoom falls back to
                    // 16, and a missing lat or lng reads as 0.0.
                    double zoom = savedInstanceState.getDouble("nl.daldevio.android.weather.mapzoom", 16.0);
                    double lat = savedInstanceState.getDouble("nl.daldevio.android.weather.maplat");
                    double lng = savedInstanceState.getDouble("nl.daldevio.android.weather.maplng");

                    //Make the object for moving the camera.
                    LatLngZoom cameraPosition = new LatLngZoom(lat, lng, (float) zoom);

                    // animateTo registers another ready callback, so the camera move runs after
                    // this callback rather than inside it.
                    animateTo(cameraPosition);
                    Log.d(TAG, "zoom: " + zoom + " lat" + lat + " lng" + lng);
                }
                else if (markers.isEmpty())
                {
                    //Default camera position when nothing was saved and no marker was added.
                    LatLngZoom cameraPosition = new LatLngZoom(51.90996, 5.35391, 8.0F);
                    // The default view is used only when there is no saved state and no marker;
                    // otherwise the camera is left to the saved position or to addMarker's
                    // animation.
                    animateTo(cameraPosition);
                }
            }
        });
    }

    public void animateTo(LatLngZoom latLngZoom)
    {
        animateTo(latLngZoom.getLat(), latLngZoom.getLng(), latLngZoom.getZoom());
    }

    /**
     * The camera is first moved instantly to the centre and then only the zoom is animated, so the
     * pan itself is not animated.
     */
    final void animateTo(final double lat, final double lng, final float zoomLevel)
    {
        //Set the callback to the map.
        getMapAsync(new OnMapReadyCallback()
        {
            @Override
            public void onMapReady(GoogleMap map)
            {
                //Make the object with the location for moving the camera.
                CameraUpdate getLatLng = CameraUpdateFactory.newLatLng(new LatLng(lat, lng));
                //Set the zoom level for the camera.
                CameraUpdate zoomTo = CameraUpdateFactory.zoomTo(zoomLevel);

                //Move the camera to the given position.
                map.moveCamera(getLatLng);
                map.animateCamera(zoomTo);
            }
        });
    }

    /**
     * Turns on the location layer once the map is ready, but only while ACCESS_FINE_LOCATION is
     * granted; otherwise nothing happens, and the caller must obtain the permission and call this
     * again.
     */
    public void enableMylocation()
    {
        //Add the listener for when the map is loaded.
        getMapAsync(new OnMapReadyCallback()
        {
            // Lint cannot see that havePermissionStatus guards setMyLocationEnabled, so the
            // missing-permission warning is suppressed here.
            @SuppressLint("MissingPermission")
            @Override
            public void onMapReady(GoogleMap map)
            {
                //We need to have the permission to get the location.
                if (havePermissionStatus())
                {
                    //Enable the location.
                    map.setMyLocationEnabled(true);
                }
            }
        });
    }

    /**
     * Returns true only for GRANTED, while DENIED and BLOCKED_OR_NEVER_ASKED both give false; it
     * calls getActivity(), so the fragment must be attached.
     */
    final boolean havePermissionStatus()
    {
        boolean result = true;
        Log.d(TAG, "we are getting the location");

        if (getPermissionStatus(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) != GRANTED)
        {
            result = false;
        }

        return result;
    }

    /**
     * Stores the marker for later replay and places it once the map is ready, then centres the
     * camera on it at zoom 8.
     */
    public void addMarker(final MarkerOptions marker)
    {
        if (markers == null)
        {
            markers = new ArrayList<MarkerOptions>();
        }
        markers.add(marker);

        //Set the callback to the map.
        getMapAsync(new OnMapReadyCallback()
        {
            @Override
            public void onMapReady(GoogleMap map)
            {
                map.addMarker(marker);

                //Animate the camera to the new position with a fixed zoom level.
                animateTo(marker.getPosition().latitude, marker.getPosition().longitude, 8.0F);
            }
        });
    }

    /**
     * Writes the zoom and camera target under the keys initMap reads; if the map never became
     * ready nothing is written, and initMap falls back to markers or the default view.
     */
    @Override
    public void onSaveInstanceState(final Bundle savedInstanceState)
    {
        if (map != null)
        {
            LatLng latLng = map.getCameraPosition().target;
            // Save the map state
            savedInstanceState.putDouble("nl.daldevio.android.weather.mapzoom", map.getCameraPosition().zoom);
            savedInstanceState.putDouble("nl.daldevio.android.weather.maplat", latLng.latitude);
            savedInstanceState.putDouble("nl.daldevio.android.weather.maplng", latLng.longitude);
        }
        super.onSaveInstanceState(savedInstanceState);
    }

    /**
     * Returns the live list itself, which is null before onActivityCreated or the first addMarker.
     */
    public ArrayList<MarkerOptions> getMarkers()
    {
        return markers;
    }

    /**
     * The annotation limits int values to the four constants at compile time only; with SOURCE
     * retention nothing remains at runtime.
     */
    @IntDef({GRANTED, DENIED, BLOCKED_OR_NEVER_ASKED, LOCATION_DISABLED})
    @Retention(RetentionPolicy.SOURCE)
    public @interface PermissionStatus
    {
    }


}
