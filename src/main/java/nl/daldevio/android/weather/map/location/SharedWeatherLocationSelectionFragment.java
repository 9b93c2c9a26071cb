/*
 * Lets the user choose a location from a map and a list while tracking the device's position, then
 * hands the choice back as Intent extras. onCreateView places a map child fragment and a list
 * child fragment. Once fine-location permission is held, onResume enables my-location on the map
 * and registers this fragment with the application's LocationTracker, and onPause unregisters it.
 * Each fix that arrives in onLocationChanged is stored, redraws the marker for exact, zooms to fit
 * that marker and the device, and reloads the list. Without permission, a panel with a request
 * button is shown; the permission result either runs the same setup or opens an error dialog.
 */
package nl.daldevio.android.weather.map.location;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import androidx.annotation.IntDef;
import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.FragmentTransaction;
import androidx.core.content.ContextCompat;
import androidx.appcompat.app.AlertDialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.GoogleMapOptions;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MarkerOptions;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import nl.daldevio.android.R;
import nl.daldevio.android.application.DaldeVioApplication;
import nl.daldevio.android.geo.system.GeoUtils;
import nl.daldevio.android.geo.SetLocationActivity;
import nl.daldevio.android.geo.system.LocationTracker;
import nl.daldevio.android.weather.map.LocationListFragment;
import nl.daldevio.android.weather.map.location.base.LocationMapFragment;
import nl.daldevio.android.weather.map.location.base.LocationSelectionFragment;

/**
 * Implements the Play Services LocationListener so the tracker can push fixes into
 * onLocationChanged while this fragment is registered between onResume and onPause.
 */
public class SharedWeatherLocationSelectionFragment extends LocationSelectionFragment
        implements View.OnClickListener, com.google.android.gms.location.LocationListener {

    private static final String TAG = "SharedWeatherLocation";
    /**
     * Overlay shown while permission is missing; it is hidden once permission is found in onResume
     * or granted in onRequestPermissionsResult.
     */
    private View noPermissionView;
    private View getLocationPermission;
    /**
     * Holds the one error dialog currently shown; both dialog methods dismiss it before replacing
     * it, so two dialogs never stack.
     */
    private AlertDialog errorDialog;
    /**
     * Values returned by getPermissionStatus, limited by the PermissionStatus IntDef below.
     */
    public static final int GRANTED = 0;
    public static final int DENIED = 1;
    public static final int BLOCKED_OR_NEVER_ASKED = 2;
    public static final int LOCATION_DISABLED = 3;
    /**
     * Request code passed to requestPermissions and matched in onRequestPermissionsResult to
     * recognise this fragment's own request.
     */
    public static final int MY_PERMISSIONS_REQUEST_LOCATION = 98;

    private LocationTracker googleApiClient;
    private LocationRequest request;

    /**
     * Most recent fix from the tracker; it stays null until the first onLocationChanged call, and
     * getIntent omits the exact extras while it is null.
     */
    private Location lastLocation;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d(TAG, "SharedWeatherLocation oncreate");
        // The tracker comes from the application singleton and must be set here, before onResume
        // and onPause register and unregister this fragment with it.
        googleApiClient = DaldeVioApplication.getInstance().getGeofenceHelper();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_location, container, false);

        noPermissionView = view.findViewById(R.id.noPermissionLayout);
        getLocationPermission = view.findViewById(R.id.requestPermissionButton);

        getLocationPermission.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Requesting through the fragment, not the activity, sends the result to this
                // fragment's onRequestPermissionsResult.
                requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, MY_PERMISSIONS_REQUEST_LOCATION);
            }
        });

        GoogleMapOptions mapOptions = new GoogleMapOptions();
        // zOrderOnTop draws the map surface above the other views in the window.
        mapOptions.zOrderOnTop(true);
        locationMapFragment = LocationMapFragment.newInstance(mapOptions);
        FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.location_mapframelayout, locationMapFragment, "map");
        fragmentTransaction.commit();

        locationListFragment = createListFragment();
        locationListFragment.setOnClickListener(this);
        // The list fragment gets the same arguments this fragment was created with, so both start
        // from the same input.
        if (getArguments() != null)
            locationListFragment.setArguments(getArguments());
        FragmentTransaction locationtransaction = getChildFragmentManager().beginTransaction();
        locationtransaction.replace(R.id.location_listframelayout, locationListFragment, "map");
        locationtransaction.commit();

        // Saved state is handled first and the arguments second, so whatever handleBundle sets
        // from the arguments is applied last.
        if (savedInstanceState != null)
            handleBundle(savedInstanceState);

        if (getArguments() != null)
            handleBundle(getArguments());
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        boolean hasPermission = ContextCompat.checkSelfPermission(getActivity(),
                Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
        // Without permission nothing is registered and the overlay stays visible until the user
        // taps the request button.
        if (hasPermission) {
            noPermissionView.setVisibility(View.INVISIBLE);
            // Only a SetLocationActivity host gets its positive button set up; other hosts skip
            // this step.
            if (getActivity() instanceof SetLocationActivity)
                ((SetLocationActivity) getActivity()).setupPositiveButton();
            locationMapFragment.enableMylocation();
            locationListFragment.enableLocationListener();
            startLocationUpdates();
            updateLocation();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        stopLocationUpdates();
    }

    @Override
    public LocationListFragment createListFragment() {
        return new LocationListFragment();
    }


    private void updateLocation() {

        request = LocationRequest.create()
                .setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY)
                .setInterval(1000);
    }

    private void updateMap() {
        // lastLocation is read here without a null check; the only caller, onLocationChanged,
        // assigns it just before calling this method.
        LatLng myLocation = new LatLng(lastLocation.getLatitude(), lastLocation.getLongitude());
        final LatLng point = exact.getLatLng();
        locationMapFragment.getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(GoogleMap googleMap) {
                // Clearing first leaves only the marker for the current exact point on the map.
                googleMap.clear();

                MarkerOptions options = new MarkerOptions().position(point);
                options.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_location_place));
                googleMap.addMarker(options);
            }
        });
        // The device position is wrapped in MarkerOptions only to pass its position to
        // scaleToMarkers; it is not added to the map.
        MarkerOptions myLocationObject = new MarkerOptions().position(myLocation);
        scaleToMarkers(myLocationObject, point);
    }

    /**
     * Fits the camera to the device position and the selected point, ignoring any null input or
     * input with a NaN coordinate.
     */
    private void scaleToMarkers(final MarkerOptions home, final LatLng other) {
        final LatLngBounds.Builder builder = new LatLngBounds.Builder();
        if (home != null && !Double.valueOf(home.getPosition().latitude).isNaN() && !Double.valueOf(home.getPosition().longitude).isNaN())
            builder.include(home.getPosition());
        if (other != null && !Double.valueOf(other.latitude).isNaN() && !Double.valueOf(other.longitude).isNaN())
            builder.include(other);

        // If neither point passes the checks, LatLngBounds.Builder has nothing to bound and build
        // throws IllegalStateException.
        LatLngBounds bounds = builder.build();
        LatLng southwest = bounds.southwest;
        LatLng northeast = bounds.northeast;
        double latSpan = Math.abs(southwest.latitude - northeast.latitude);
        double lngSpan = Math.abs(southwest.longitude - northeast.longitude);
        // A span under 0.002 degrees is widened symmetrically to exactly 0.004 degrees, because
        // the new span is latSpan + 2 × (0.002 − latSpan/2). For example, 0.001 gives add = 0.0015
        // and a span of 0.004, and identical points give add = 0.002. Latitude is checked first,
        // so at most one axis is widened per call.
        if (latSpan < 0.002) {
            double add = 0.002 - latSpan / 2;
            LatLng southWest = new LatLng(southwest.latitude - add, southwest.longitude);
            LatLng northEast = new LatLng(northeast.latitude + add, northeast.longitude);
            bounds = new LatLngBounds(southWest, northEast);
        } else if (lngSpan < 0.002) {
            double add = 0.002 - lngSpan / 2;
            LatLng southWest = new LatLng(southwest.latitude, southwest.longitude - add);
            LatLng northEast = new LatLng(northeast.latitude, northeast.longitude + add);
            bounds = new LatLngBounds(southWest, northEast);
        }
        final LatLngBounds finalBounds = bounds;
        locationMapFragment.getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(final GoogleMap googleMap) {
                // The camera move waits for a layout change of the map view, since newLatLngBounds
                // with padding needs the view to have a size. The 16 is the padding in pixels
                // around the bounds.
                locationMapFragment.getView().addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                    public void onLayoutChange(View v, int left, int top,
                                               int right, int bottom, int oldLeft, int oldTop,
                                               int oldRight, int oldBottom) {
                        googleMap.animateCamera(CameraUpdateFactory.newLatLngBounds(finalBounds, 16));
                    }
                });
            }
        });
    }


    @Override
    public Intent getIntent() {
        Intent result = new Intent();

        if (lastLocation != null && exact != null) {
            result.putExtra("nl.daldevio.android.weather.isexactshared", isExactShared);
            result.putExtra("nl.daldevio.android.weather.exactlat", lastLocation.getLatitude());
            result.putExtra("nl.daldevio.android.weather.exactlng", lastLocation.getLongitude());
            result.putExtra("nl.daldevio.android.weather.exactasciiname", exact.getAsciiName());
            result.putExtra("nl.daldevio.android.weather.exactname", exact.getName());
            result.putExtra("nl.daldevio.android.weather.exactcountrycode", exact.getCountryCode());
        }
        if (city != null) {
            result.putExtra("nl.daldevio.android.weather.iscityshared", true);
            result.putExtra("nl.daldevio.android.weather.citylat", city.getLat());
            result.putExtra("nl.daldevio.android.weather.citylng", city.getLng());
            result.putExtra("nl.daldevio.android.weather.cityasciiname", city.getAsciiName());
            result.putExtra("nl.daldevio.android.weather.cityname", city.getName());
            result.putExtra("nl.daldevio.android.weather.citycountrycode", city.getCountryCode());
        }
        return result;
    }

    @Override
    public void onLocationChanged(Location location) {
        // The fix is stored before updateMap, because updateMap reads lastLocation.
        this.lastLocation = location;
        updateMap();
        // The list is reloaded for every fix, alongside the map refresh.
        locationListFragment.loadLocationList(location);
    }

    private void startLocationUpdates() {
        // Registration happens in onResume, and only after permission is found, so fixes arrive
        // only while the fragment is resumed.
        googleApiClient.addListener(this);
    }

    private void stopLocationUpdates() {
        googleApiClient.removeListener(this);
    }

    /**
     * Maps the permission check and the rationale flag to a status. A permission that is not
     * granted returns DENIED when a rationale should be shown, meaning it was refused before.
     * Otherwise it returns BLOCKED_OR_NEVER_ASKED, which covers both a never-asked permission and
     * one refused with "don't ask again".
     */
    public static int getPermissionStatus(Activity androidContext, String androidPermissionName) {
        if(ContextCompat.checkSelfPermission(androidContext,
                androidPermissionName) != PackageManager.PERMISSION_GRANTED) {
            if(!ActivityCompat.shouldShowRequestPermissionRationale(androidContext,
                    androidPermissionName)) {
                //Either there is the "Never ask again" option on the prompt
                //Or permission was never required
                return SharedWeatherLocationSelectionFragment.BLOCKED_OR_NEVER_ASKED;
            }
            // permission was denied before, a rationale may be shown
            return SharedWeatherLocationSelectionFragment.DENIED;
        }
        else {//permission has been granted
            return SharedWeatherLocationSelectionFragment.GRANTED;
        }
    }

    private boolean shouldShowLocationDescScreen() {
        // Below Android O this is always false; from O on, it is true when permission is missing
        // or location services are off.
        boolean shouldShowLocationDesc = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O;
        if (shouldShowLocationDesc) {
            boolean hasPermission = havePermissionStatus();

            shouldShowLocationDesc = !hasPermission || !GeoUtils.isLocationEnabled2(getContext());
        }

        return shouldShowLocationDesc;
    }

    private boolean havePermissionStatus() {
        Log.d(TAG, "we are getting the location");
        int permissionStatus = getPermissionStatus(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION);
        return permissionStatus == GRANTED;
    }

    @Override
    public void onRequestPermissionsResult(
            int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults
    ) {
        Log.d(TAG, "check : " + requestCode + permissions + grantResults);
        switch (requestCode) {
            case MY_PERMISSIONS_REQUEST_LOCATION:
                // An empty grantResults counts as a refusal and leads to the no-permission dialog.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Permission alone is not enough: with location services off, the settings
                    // dialog is shown and the map and tracker setup is skipped.
                    if (!GeoUtils.isLocationEnabled2(getContext())) {
                        showLocationNotEnabledDialog();
                    } else {
                        // GONE here, unlike the INVISIBLE set in onResume, also frees the
                        // overlay's layout space.
                        noPermissionView.setVisibility(View.GONE);
                        if (getActivity() instanceof SetLocationActivity)
                            ((SetLocationActivity) getActivity()).setupPositiveButton();
                        locationMapFragment.enableMylocation();
                        startLocationUpdates();
                        updateLocation();
                    }
                    Log.d(TAG, "allowed");
                } else {
                    showNoPermissionDialog();
                    Log.d(TAG, "denied");
                }
                return;
        }
    }

    @Retention(RetentionPolicy.SOURCE)
    @IntDef({GRANTED, DENIED, BLOCKED_OR_NEVER_ASKED, LOCATION_DISABLED})
    public @interface PermissionStatus {
    }

    /**
     * Tells the user that location permission is required. Pressing OK finishes the host activity,
     * unless it is gone or already finishing.
     */
    public void showNoPermissionDialog() {
        if (errorDialog != null && errorDialog.isShowing())
            errorDialog.dismiss();
        errorDialog = new AlertDialog.Builder(getContext())
                .setMessage(R.string.setup_wifi_location_permission_description)
                .setPositiveButton(R.string.dialog_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        if (getActivity() != null && !getActivity().isFinishing())
                            getActivity().finish();
                    }
                })
                .show();
    }

    /**
     * Offers to open the system location settings. Cancel only closes the dialog, and nothing here
     * registers for updates, so the next onResume repeats the permission check.
     */
    public void showLocationNotEnabledDialog() {
        if (errorDialog != null && errorDialog.isShowing())
            errorDialog.dismiss();
        errorDialog = new AlertDialog.Builder(getContext())
                .setMessage(R.string.setup_wifi_location_disable)
                .setPositiveButton(R.string.dialog_settings, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        startActivity(new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                    }
                })
                .setNegativeButton(R.string.dialog_cancel, null)
                .show();
    }


}
