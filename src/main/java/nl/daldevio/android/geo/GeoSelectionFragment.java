/*
 * Screen for choosing a geofence position from live location fixes, shown as a map above a
 * GeofenceListFragment. onCreate loads the stored geofence and the shared LocationTracker only
 * when the handshake serial is known. Once fine-location permission is held (checked in onResume,
 * or granted through onRequestPermissionsResult), the fragment registers as a listener, and
 * onPause unregisters it. Each fix in onLocationChanged redraws the geofence marker, fits the
 * camera to a box around the fix and the geofence, and refreshes the list. getIntent packs the
 * latest fix and the chosen exact entry for the hosting activity.
 */
package nl.daldevio.android.geo;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Bundle;
import androidx.fragment.app.FragmentTransaction;
import androidx.core.content.ContextCompat;
import androidx.appcompat.app.AlertDialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.maps.GoogleMapOptions;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MarkerOptions;

import nl.daldevio.android.R;
import nl.daldevio.android.application.DaldeVioApplication;
import nl.daldevio.android.geo.data.GeofenceData;
import nl.daldevio.android.geo.data.GeofenceStorage;
import nl.daldevio.android.geo.system.LocationTracker;
import nl.daldevio.android.weather.map.LocationListFragment;
import nl.daldevio.android.weather.map.location.base.LocationMapFragment;
import nl.daldevio.android.weather.map.location.base.LocationSelectionFragment;

public final class GeoSelectionFragment extends LocationSelectionFragment implements LocationListener {
    private LocationRequest locationRequest;
    /**
     * Shared tracker from the application; it stays null when no serial was known in onCreate, and
     * then no updates are registered.
     */
    private LocationTracker locationManager;
    /**
     * Latest fix from onLocationChanged; getIntent returns no coordinates until the first fix
     * arrives.
     */
    private Location location;

    private GeofenceData geofenceData;

    private View noPermissionLayout;
    private View requestPermissionButton;
    private AlertDialog dialog;
    private GeofenceListFragment listFragment;
    /**
     * Written by CircleMapReadyCallback; null until the first map callback runs, which makes the
     * first fix always take the redraw branch.
     */
    CircleOptions circleOptions;
    private GeofenceStorage geofenceStore = GeofenceStorage.getInstance();

    @Override
    public final LocationListFragment createListFragment() {
        return new GeofenceListFragment();
    }

    @Override
    public final void onCreate(Bundle b) {
        super.onCreate(b);
        Log.d("GeoSelectionFragment", "GeofenceSelectionFragment oncreate");
        // Without a serial, geofenceData and locationManager stay null, so no geofence is drawn
        // and no fixes are delivered.
        if (DaldeVioApplication.getInstance().getHandshakeInformation().getSerial() != null) {
            geofenceData = geofenceStore.getGeofenceData(DaldeVioApplication.getInstance().getHandshakeInformation().getSerial());
            locationManager = DaldeVioApplication.getInstance().getGeofenceHelper();
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container,
                                    Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_location, container, false);

        noPermissionLayout = view.findViewById(R.id.noPermissionLayout);
        requestPermissionButton = view.findViewById(R.id.requestPermissionButton);

        // The click sends the permission request with code 98, which onRequestPermissionsResult
        // handles.
        requestPermissionButton.setOnClickListener(new PermissionRequestClickListener(this));

        GoogleMapOptions options = new GoogleMapOptions();
        // zOrderOnTop draws the map surface above other windows, so the map is not hidden behind
        // the layout.
        options.zOrderOnTop(true);

        locationMapFragment = LocationMapFragment.newInstance(options);
        FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.location_mapframelayout, locationMapFragment, "map");
        fragmentTransaction.commit();

        // This list is separate from the one createListFragment builds; it reports clicks back to
        // this fragment, and onLocationChanged feeds it.
        listFragment = new GeofenceListFragment();
        listFragment.setOnClickListener(this);

        if (getArguments() != null) {
            this.listFragment.setArguments(getArguments());
        }

        FragmentTransaction listFragmentTransaction = getChildFragmentManager().beginTransaction();
        listFragmentTransaction.replace(R.id.location_listframelayout, listFragment, "map");
        listFragmentTransaction.commit();

        if (savedInstanceState != null) {
            handleBundle(savedInstanceState);
        }

        // The arguments are applied after any saved state, so a value present in both ends up
        // taken from the arguments.
        if (getArguments() != null) {
            handleBundle(getArguments());
        }

        return view;
    }

    @Override
    public final void onResume() {
        super.onResume();

        // Without permission, noPermissionLayout keeps its visibility and no listener is added;
        // the button brings the user to the grant path below.
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED) {
            noPermissionLayout.setVisibility(View.INVISIBLE);

            if (getActivity() instanceof SetLocationActivity) {
                ((SetLocationActivity) getActivity()).setupPositiveButton();
            }

            locationMapFragment.enableMylocation();

            // Registers this fragment with the tracker; onPause removes it again, so fixes arrive
            // only while the screen is resumed.
            startLocationUpdates();
            createLocationRequest();
        }
    }

    @Override
    public final void onPause() {
        super.onPause();

        // Matches the null guard in startLocationUpdates, since locationManager is null when no
        // serial was known.
        if (locationManager != null) {
            locationManager.removeListener(this);
        }
    }

    private void createLocationRequest() {
        locationRequest = LocationRequest.create()
                .setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY)
                .setInterval(1000);
    }

    @Override
    public final Intent getIntent() {

        Intent intent = new Intent();
        // Extras are added only when a fix and an exact entry both exist; otherwise the intent is
        // empty, and SaveClickListener then starts no save task.
        if (this.location != null && this.exact != null) {

            intent.putExtra("nl.daldevio.android.weather.isexactshared", this.isExactShared);
            intent.putExtra("nl.daldevio.android.weather.exactlat", this.location.getLatitude());
            intent.putExtra("nl.daldevio.android.weather.exactlng", this.location.getLongitude());
            intent.putExtra("nl.daldevio.android.weather.exactasciiname", this.exact.getAsciiName());
            intent.putExtra("nl.daldevio.android.weather.exactname", this.exact.getName());
            intent.putExtra("nl.daldevio.android.weather.exactcountrycode", this.exact.getCountryCode());
        }
        return intent;
    }

    @Override
    public final void onLocationChanged(final Location location) {
        this.location = location;

        final LatLng latLng = new LatLng(this.location.getLatitude(), this.location.getLongitude());
        final LatLng geofenceLocation;
        if (geofenceData != null) {
            geofenceLocation = new LatLng(geofenceData.getLatitude(), geofenceData.getLongitude());
        } else {
            geofenceLocation = null;
        }

        // Doubles are compared exactly, so any change in either coordinate counts as a move; when
        // nothing moved, only the list is refreshed.
        if (circleOptions == null || circleOptions.getCenter().latitude != latLng.latitude || circleOptions.getCenter().longitude != latLng.longitude) {
            if (geofenceData != null) {
                // Drawn only when a stored geofence exists; this clears the map and places the
                // geofence marker.
                locationMapFragment.getMapAsync(new CircleMapReadyCallback(this, geofenceLocation));
            }
            final MarkerOptions markerOptions = new MarkerOptions()
                    .position(latLng);

            final LatLngBounds.Builder builder = new LatLngBounds.Builder();

            if (markerOptions != null) {
                // NaN coordinates are left out of the box; build() needs at least one included
                // point to succeed.
                if (!Double.valueOf(markerOptions.getPosition().latitude).isNaN() && !Double.valueOf(markerOptions.getPosition().longitude).isNaN()) {
                    builder.include(markerOptions.getPosition());
                }
            }

            if (geofenceLocation != null) {
                if (!Double.valueOf(geofenceLocation.latitude).isNaN() && !Double.valueOf(geofenceLocation.longitude).isNaN()) {
                    builder.include(geofenceLocation);
                }
            }

            // With only the fix included, southwest equals northeast, so both spans are zero and
            // the widening below applies.
            LatLngBounds bounds = builder.build();
            final LatLng southwest = bounds.southwest;
            final LatLng northeast = bounds.northeast;
            final double latitude = Math.abs(southwest.latitude - northeast.latitude);
            final double longitude = Math.abs(southwest.longitude - northeast.longitude);

            // widen very small bounds so the map does not zoom in too far
            if (latitude < 0.002) {
                // Example: a latitude span of 0.001 gives fix = 0.002 - 0.0005 = 0.0015, widening
                // the span to 0.004; a zero span also ends at 0.004.
                double fix = (0.002 - (latitude / 2.0));

                LatLng sw = new LatLng(southwest.latitude - fix, southwest.longitude);
                LatLng ne = new LatLng(northeast.latitude + fix, northeast.longitude);

                bounds = new LatLngBounds(sw, ne);
            } else if (longitude < 0.002) {
                double fix = (0.002 - (longitude / 2.0));

                LatLng sw = new LatLng(southwest.latitude, southwest.longitude - fix);
                LatLng ne = new LatLng(northeast.latitude, northeast.longitude + fix);

                bounds = new LatLngBounds(sw, ne);
            }

            // The camera move is deferred through BoundsMapReadyCallback until the map and its
            // view are ready.
            locationMapFragment.getMapAsync(new BoundsMapReadyCallback(this, bounds));
        }

        // Runs on every fix, whether or not the map was redrawn.
        listFragment.loadLocationList(this.location);
    }

    private void startLocationUpdates() {
        if (locationManager != null) {
            locationManager.addListener(this);
        }
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        Log.d("GeoSelectionFragment", "check : " + requestCode + permissions + grantResults);
        switch (requestCode) {
            // 98 is the code sent by PermissionRequestClickListener; results for other codes are
            // ignored.
            case 98: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    noPermissionLayout.setVisibility(View.GONE);

                    if (getActivity() instanceof SetLocationActivity) {
                        ((SetLocationActivity) getActivity()).setupPositiveButton();
                    }

                    locationMapFragment.enableMylocation();

                    startLocationUpdates();
                    createLocationRequest();
                } else {
                    // An earlier denial dialog is dismissed first, so repeated denials never stack
                    // dialogs.
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }

                    dialog = new AlertDialog.Builder(getContext())
                            .setMessage(R.string.setup_wifi_location_permission_description)
                            .setPositiveButton(R.string.dialog_ok, new PermissionDeniedClickListener(this))
                            .show();
                    Log.d("GeoSelectionFragment", "denied");
                }
                return;
            }
        }
    }
}
