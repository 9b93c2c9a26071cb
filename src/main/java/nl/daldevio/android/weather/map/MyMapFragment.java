/*
 * Puts weather station places on a Google map as markers, groups them into clusters with
 * Clusterkraf, and opens a station detail or a favorites list when a single marker is tapped.
 * onActivityCreated waits 100 ms and then calls initMap, which waits for the map, attaches the
 * camera and click listeners, and either restores mode and options from saved state or starts
 * loading every place. Each loader thread runs its request off the main thread and posts the
 * result to the main looper, where prePerformMapOptions, a load method and postPerformMapOptions
 * run in that order against the current mapOptions. The methods share map, mode, mapOptions,
 * shownMarkers and MarkerFactory's static place list. onSaveInstanceState writes the mode,
 * clustering flag, data type and pane visibility that onActivityCreated and initMap read back.
 */
package nl.daldevio.android.weather.map;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.twotoasters.clusterkraf.ClusterPoint;
import com.twotoasters.clusterkraf.Clusterkraf;
import com.twotoasters.clusterkraf.InputPoint;
import com.twotoasters.clusterkraf.OnMarkerClickDownstreamListener;
import com.twotoasters.clusterkraf.Options;

import java.util.ArrayList;

import nl.daldevio.android.R;
import nl.daldevio.android.application.DaldeVioApplication;
import nl.daldevio.android.device.DeviceHelper;
import nl.daldevio.android.weather.api.BatchRequest;
import nl.daldevio.android.weather.api.BatchResponse;
import nl.daldevio.android.weather.api.CuratedListRequest;
import nl.daldevio.android.weather.api.CuratedListResponse;
import nl.daldevio.android.weather.api.PlacesRequest;
import nl.daldevio.android.weather.api.PlacesResponse;
import nl.daldevio.android.weather.favorite.Favorites;
import nl.daldevio.android.weather.favorite.FavoritesActivity;
import nl.daldevio.android.weather.favorite.FavoritesFragment;
import nl.daldevio.android.weather.favorite.FavoritesHelper;
import nl.daldevio.android.weather.station.WeatherStation;
import nl.daldevio.android.weather.station.WeatherStationDetailActivity;
import nl.daldevio.android.weather.station.WeatherStationDetailFragment;
import nl.daldevio.android.weather.util.BitmapDataWriter;
import nl.daldevio.library.io.exceptions.IOException;

/**
 * The fragment listens both for clicks on the sensor buttons inflated by showSensorMenuButtons and
 * for clicks on plain map markers.
 */
public class MyMapFragment extends SupportMapFragment implements View.OnClickListener, GoogleMap.OnMarkerClickListener {

    private static final String TAG = "MyMapFragment";
    /**
     * Options read by the loaders once a request finishes and by onSaveInstanceState. The field
     * stays null until initMap calls setMapOptions.
     */
    private MapOptions mapOptions;
    DaldeVioApplication application;

    String route = "";
    /**
     * Last zoom level seen by Cam, starting at 0. It is used to re-zoom after a cluster marker
     * click and is saved with the instance state.
     */
    float oldZoom = 0f;
    /**
     * Set in initMap's ready callback or in MapReadyCallback, and null before either runs.
     */
    GoogleMap map;

    /**
     * Selects which marker set is loaded and how onMarkerClick reacts. Each retrieve method sets
     * it before starting its thread.
     */
    Featured mode;
    private FavoritesFragment favoritesFragment;
    /**
     * MarkerOptions of every marker added as visible, used by animateToVisibleMarkers to fit the
     * camera. It stays null until the delayed runnable or MapReadyCallback creates it.
     */
    ArrayList<MarkerOptions> shownMarkers = null;
    private BitmapDataWriter writer;

    /**
     * The activity captured in the delayed runnable. onMarkerClick and showFavorites cast it to
     * FragmentActivity to open fragments.
     */
    Activity context;

    /**
     * Clusterkraf state rebuilt by postPerformMapOptions whenever clustering is enabled.
     */
    Options options;
    ArrayList<InputPoint> inputPoints;
    Clusterkraf clusterkraf;

    /**
     * Wraps each place in an InputPoint whose tag is the PlaceMarker itself, so onMarkerClick can
     * get the place back through getTag. Every call replaces the previous list.
     */
    private void buildInputPoints(ArrayList<PlaceMarker> placeMarkers) {
        this.inputPoints = new ArrayList<InputPoint>(placeMarkers.size());
        for (PlaceMarker placeMarker : placeMarkers) {
            InputPoint inputPoint = new InputPoint(placeMarker.getLatLng(), placeMarker);
            this.inputPoints.add(inputPoint);
        }
    }

    /**
     * Does nothing when there are no points or the fragment is detached. This also keeps
     * inputPoints.get(0) below from failing on an empty list.
     */
    private void initClusterkraf() {
        if (this.inputPoints == null || this.inputPoints.size() <= 0 || this.getActivity() == null) {
            return;
        }

        options = new Options();
        // Markers closer than 50 screen pixels are merged into one cluster marker.
        options.setPixelDistanceToJoinCluster(50);
        options.setMarkerOptionsChooser(new ToastedMarkerOptionsChooser(this.getActivity(), this.inputPoints.get(0)));
        // Forwards the click to the two-argument onMarkerClick, then re-centres on the marker at
        // the last known zoom. Returning false leaves the rest of the click handling to
        // Clusterkraf.
        options.setOnMarkerClickDownstreamListener(new OnMarkerClickDownstreamListener() {
            @Override
            public boolean onMarkerClick(Marker marker, ClusterPoint clusterPoint) {
                Log.d(TAG, "markerdownstreamclick");
                MyMapFragment.this.onMarkerClick(marker, clusterPoint);
                animateTo(new LatLngZoom(marker.getPosition(), oldZoom));

                return false;
            }
        });

        // The Clusterkraf is built only once the map is ready. Each call creates a new instance
        // and replaces the reference.
        this.getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(GoogleMap map) {
                clusterkraf = new Clusterkraf(map, options, inputPoints);
            }
        });
    }

    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        application = DaldeVioApplication.getInstance();
        writer = new BitmapDataWriter();

        // The secondary pane's visibility was saved as a View visibility constant and is restored
        // only on layouts that have that pane.
        if (savedInstanceState != null) {
            if (DeviceHelper.hasSecondaryFrame(getActivity())) {

                int isVisible = savedInstanceState.getInt("nl.daldevio.android.map.secondarypane.isvisible");
                getActivity().findViewById(R.id.secondary_frame).setVisibility(isVisible);
            }
        }

        Log.d(TAG, "Attach - " + isVisible());
        // The runnable re-checks isVisible after the delay. If the user has already left, mode,
        // shownMarkers and context are not set and the map is never initialised.
        int delay = 100;
        // Handler() binds to the looper of the calling thread, which is the main thread in this
        // lifecycle callback.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                // This makes sure that when navigating away from the view really quickly before the handler runs
                // that the rest of the activity wont be executed when the mymapfragment isnt visible
                Log.d(TAG, "Attach2 - " + isVisible());
                if (isVisible()) {
                    Log.d(TAG, "mymap onactivitycreated running");

                    mode = Featured.ALL;
                    shownMarkers = new ArrayList<MarkerOptions>();
                    context = getActivity();

                    initMap(savedInstanceState);
                }
            }
        }, delay);
    }

    /**
     * Everything runs inside the map-ready callback, because the map listeners, the camera and the
     * markers all need a GoogleMap instance.
     */
    final void initMap(final Bundle savedInstanceState) {

        this.getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(GoogleMap googleMap) {
                MyMapFragment.this.map = googleMap;
                // Cam re-clusters on zoom changes, and MapClickListener closes the secondary pane
                // when the map is tapped.
                MyMapFragment.this.map.setOnCameraChangeListener(new Cam());
                MyMapFragment.this.map.setOnMapClickListener(new MapClickListener());

                // Enable mylocation button if location services are enabled
                if (LocationHelper.checkLocationServicesEnabled()) {
                    MyMapFragment.this.map.getUiSettings().setMyLocationButtonEnabled(true);
                } else {
                    MyMapFragment.this.map.getUiSettings().setMyLocationButtonEnabled(false);
                }

                // This local option set starts with clearMap enabled. It becomes the fragment's
                // mapOptions only on the restore path.
                final MapOptions options = new MapOptions();
                options.clearMap(true);

                // The default camera target, at zoom level 8.
                final LatLngZoom coordinates = new LatLngZoom(51.90996, 5.35391, 8);

                if (savedInstanceState == null) {
                    // On activity load, animate map to Netherlands
                    animateTo(coordinates);
                }

                // Rebuild instance state
                if (savedInstanceState != null) {
                    Log.d(TAG + "savedInstaceState ", savedInstanceState.toString());
                    // Show map mode (ALL/Favorites/Curated)
                    mode = Featured.get(savedInstanceState.getInt("nl.daldevio.android.map.mode"));
                    // Show clustering onZoom?
                    options.setClusteringEnabled(savedInstanceState.getBoolean("nl.daldevio.android.map.clusterOnZoomEnabled"));
                    // Show sensor data?
                    String savedDataType = savedInstanceState.getString("nl.daldevio.android.map.datatype");
                    // Without a saved data type the options keep their default data type.
                    if (savedDataType != null) {
                        options.showSensorData(DataType.valueOf(savedDataType));
                    }

                    // If in Favorites or Curated mode restore the state of the map with all markers
                    if (mode.equals(Featured.Curated) || mode.equals(Featured.Favorites)) {

                        // show the sensor menu buttons when in favorites mode
                        showSensorMenuButtons(true);

                        // Show markers
                        showMarkers(MarkerFactory.getPlaceMarkers(), true);
                        // Show the data (temp/rain/wind/etc) on the markers
                        showData(options.getDataType());

                        // Listener for the markerclick
                        map.setOnMarkerClickListener(MyMapFragment.this);
                    }

                    // Storing the restored options lets onSaveInstanceState and later loaders see
                    // the same clustering flag and data type.
                    setMapOptions(options);
                }

                if (getArguments() != null) {
                    Log.d(TAG + " arguments ", getArguments().toString());
                }

                // On load show all weather stations (clustered)
                if (mode == Featured.ALL) {

                    MapOptions allOptions = new MapOptions();
                    allOptions.setClusteringEnabled(true);
                    allOptions.enableClusterOnMapChange(true);
                    allOptions.showSensorData(DataType.None);
                    allOptions.clearMap(true);

                    // Check if the markers are already loaded or not
                    if (!MarkerFactory.getPlaceMarkers().isEmpty() && savedInstanceState != null) {
                        // Markers are already loaded, just perform all options
                        postPerformMapOptions(allOptions);
                        return;
                    }

                    // Fresh load: the stored allOptions are applied by PlacesLoader's posted
                    // runnable. It empties MarkerFactory, adds hidden markers, animates to the
                    // default position, runs showData(None) (which clears the map and adds no
                    // labels because no case matches None), and finally lets Clusterkraf draw the
                    // clusters.
                    allOptions.setAnimateTo(coordinates);
                    setMapOptions(allOptions);
                    retrieveAllMarkers();
                }
            }
        });
    }

    /**
     * Clears shownMarkers even when dataType is null, then wipes the map and redraws every place
     * that has a value for the chosen type, using a rendered text label as its icon. For example,
     * a temperature of 12.5 gives the label "12.5 °C". Places whose value is null are left off the
     * map.
     */
    public void showData(DataType dataType) {
        shownMarkers.clear();
        if (dataType == null) {
            return;
        }

        map.clear();

        String data = "";
        Double rainfall = null;

        // For each placemarker
        for (PlaceMarker placemarker : MarkerFactory.getPlaceMarkers()) {
            // Only the first weather station of each place is read, so every place must have at
            // least one station.
            WeatherStation ws = placemarker.getWeatherstations().get(0);

            // Get the right data and add its unit
            switch (dataType) {
                case Rain:
                    rainfall = ws.getRainfall();
                    data = rainfall + " mm";
                    break;
                case Temperature:
                    Double temperature = ws.getOutsideTemperature();
                    data = temperature + " \u00B0C";
                    rainfall = temperature;
                    break;
                case UV:
                    Double uvi = ws.getUVI();
                    data = uvi + " UVI";
                    rainfall = uvi;
                    break;
                case Wind:
                    Double windspeed = ws.getWindspeed();
                    data = windspeed + " km/h";
                    rainfall = windspeed;
                    break;
                case kWhI:
                    Double kwhIndex = ws.getKWHIndex();
                    data = String.valueOf(kwhIndex);
                    rainfall = kwhIndex;
                    break;
            }

            // If data is found show it on the marker
            if (rainfall != null) {
                Log.d(TAG + " data: ", data);
                // The bitmap is recycled only after generateBitmapDescriptor has been given it, so
                // this order must stay.
                Bitmap b = writer.getRectangle(data);
                BitmapDescriptor bitmapDescriptor = writer.generateBitmapDescriptor(b, data);
                b.recycle();
                // This overload sets the label icon and the visibility but does not call
                // setMapsMarker.
                addMarkerToMap(placemarker, true, bitmapDescriptor);
            }
        }
    }

    final void showMarkers(ArrayList<PlaceMarker> markers, boolean isVisible) {
        for (PlaceMarker marker : markers) {
            addMarkerToMap(marker, isVisible);
        }
    }

    /**
     * Unpacks the target and zoom for the private overload below.
     */
    final void animateTo(LatLngZoom latLngZoom) {
        animateTo(latLngZoom.getLat(), latLngZoom.getLng(), latLngZoom.getZoom());
    }

    /**
     * Animates the map to a LatLng point and zoom level
     *
     * @param lat
     * @param lng
     * @param zoomLevel
     */
    private void animateTo(double lat, double lng, float zoomLevel) {
        //CAMERA ANIMATION
        LatLng coordinate = new LatLng(lat, lng);
        // The centre is moved instantly and only the zoom change is animated. map must already be
        // set.
        CameraUpdate yourLocation = CameraUpdateFactory.newLatLng(coordinate);
        CameraUpdate zoom = CameraUpdateFactory.zoomTo(zoomLevel);
        map.moveCamera(yourLocation);
        map.animateCamera(zoom);
    }

    /**
     * Retrieves markers from curated
     *
     * @param curatedId
     */
    public void retrieveMarkersByCuratedId(final int curatedId) {
        // mode is set before the thread starts, so marker clicks during loading already use the
        // Curated behaviour.
        mode = Featured.Curated;
        new CuratedListLoader(this, curatedId).start();
    }

    /**
     * Loads the markers of a curated ID
     *
     * @param markers
     */
    public void loadCuratedPlaceMarkers(ArrayList<CuratedPlaceMarker> markers) {
        // Each curated entry is turned into a place through MarkerFactory and shown as visible
        // with the pinpoint icon.
        for (CuratedPlaceMarker curatedPlaceMarker : markers) {
            addMarkerToMap(MarkerFactory.createAddPlaceMarker(curatedPlaceMarker), true, BitmapDescriptorFactory.fromResource(R.drawable.ic_pinpoint));
        }
    }

    /**
     * Retrieves all markers on a background thread
     */
    public void retrieveAllMarkers() {
        mode = Featured.ALL;
        new PlacesLoader(this).start();
    }

    /**
     * Loads the markers
     *
     * @param markers
     */
    public void loadMarkers(ArrayList<PlaceMarker> markers) {
        // For each place, adds an exact placemarker for every station that has exact coordinates.
        // The original place is kept unless its only station got one. Example: 3 stations with 1
        // exact gives one exact marker plus the original; 1 exact station gives only the exact
        // marker; 1 station without exact coordinates gives only the original.
        for (PlaceMarker mark : markers) {
            // Debug
            if (mark.id == 350) {
                Log.d(TAG, "lat " + mark.coordinates_lat + " lng " + mark.coordinates_lng);
            }

            // counter counts the place's stations, and position keeps the index of the last
            // station with exact coordinates.
            int position = 0;
            int counter = 0;
            for (WeatherStation ws : mark.getWeatherstations()) {

                // If the weatherstation has an 'exact' position create a new exact placemarker
                if (ws.getExactLat() != null && ws.getExactLng() != null) {
                    MarkerFactory.addMarker(createExactPlaceMarkerBasedOnPlaceMarker(mark, ws));
                    position = counter;
                }
                counter++;
            }

            Log.d(TAG, mark.id + " has exactly " + counter + " weatherstations");
            // Skip the original placemarker when its only weatherstation already got an exact placemarker
            int c = (counter == 1 && (mark.getWeatherstations().get(position).getExactLat() != null && mark.getWeatherstations().get(position).getExactLng() != null)) ? 0 : 1;
            if (c == 1) {
                // Add the original (non shifted) placemarker to the map
                Log.d(TAG, mark.id + " succesfully added to the map to pos:" + mark.coordinates_lat + " | " + mark.coordinates_lng);
                MarkerFactory.addMarker(mark);
                // The original is added hidden. In ALL mode the later clustering step draws the
                // visible markers.
                addMarkerToMap(mark, false);
            }
        }
    }

    /**
     * Creates a new placemarker containing the exact coordinates of the weatherstation
     */
    private PlaceMarker createExactPlaceMarkerBasedOnPlaceMarker(PlaceMarker placemarker, final WeatherStation weatherstation) {
        // The copy keeps the place's id, name and country, but uses the station's exact
        // coordinates and holds only that one station, flagged as exact.
        Log.d(TAG, "Creating exact placemarker for ws: " + weatherstation.getId());

        double exact_pm_lat = weatherstation.getExactLat();
        double exact_pm_lng = weatherstation.getExactLng();
        PlaceMarker exactMarker = new PlaceMarker(placemarker.id, placemarker.name, placemarker.country, exact_pm_lat, exact_pm_lng, 1);
        exactMarker.addWeatherStation(weatherstation);
        exactMarker.setExact(true);

        return exactMarker;
    }

    /**
     * Retrieves the local favorites and retrieves the markers
     */
    public void retrieveFavoriteMarkers() {
        mode = Featured.Favorites;
        // Reads the stored favorites through the attached activity, so it needs the fragment to be
        // attached.
        Favorites favorites = FavoritesHelper.getFavorites(getActivity());
        new FavoriteStationsLoader(this, favorites).start();
    }

    /**
     * Show the favorite weatherstations
     */
    public void showFavoriteWeatherStations(ArrayList<WeatherStation> weatherStations) {
        // The first thermometer of each favorite station is marked as outside before its place is
        // built through MarkerFactory.
        for (WeatherStation ws : weatherStations) {
            // A favorite is the outside thermometer
            if (ws.getThermometers() != null) {
                if (!ws.getThermometers().isEmpty()) {
                    ws.getThermometers().get(0).isOutside(true);
                }
                Log.d(TAG, ws.getId() + "");
            }

            MarkerFactory.createAddPlaceMarker(ws); // Creates the placemarker and add it to the markerfactory
        }
        // Adds every place currently held by MarkerFactory, including places that were there
        // before this call, unless prePerformMapOptions emptied the list.
        this.addMarkersToMap(MarkerFactory.getPlaceMarkers());
        Log.d(TAG, MarkerFactory.getPlaceMarkers().size() + "");
    }

    /**
     * Adds all placemarkers to the map
     *
     * @param placemarkers
     */
    public void addMarkersToMap(ArrayList<PlaceMarker> placemarkers) {
        // Uses each place's own visibility flag. Unlike addMarkerToMap, it stores only the runtime
        // marker id, not the Marker itself.
        for (PlaceMarker pm : placemarkers) {
            Marker marker = this.map.addMarker(pm.getMarkerOptions());
            // Store runtime id so we can use this to remove the marker
            pm.setMarkerID(marker.getId());

            if (pm.getMarkerOptions().isVisible()) {
                shownMarkers.add(pm.getMarkerOptions());
            }
        }
    }

    /**
     * Create a new mapsMarker based on the given Placemarker and add it to the map
     *
     * @param placeMarker
     * @return
     */
    public MarkerOptions addMarkerToMap(PlaceMarker placeMarker) {
        // Keeps whatever visibility the place's MarkerOptions already has.
        return addMarkerToMap(placeMarker, placeMarker.getMarkerOptions().isVisible());
    }

    /**
     * Create a new mapsMarker based on the isVisible and addit to the map
     *
     * @param placeMarker
     * @param isVisible
     */
    public MarkerOptions addMarkerToMap(PlaceMarker placeMarker, boolean isVisible) {
        // This changes the place's own MarkerOptions, so the new visibility stays for later calls
        // such as the one-argument overload.
        MarkerOptions markerOptions = placeMarker.getMarkerOptions();
        markerOptions.visible(isVisible);

        Marker marker = map.addMarker(markerOptions);
        placeMarker.setMarkerID(marker.getId());
        placeMarker.setMapsMarker(marker);

        // Add marker to the shown markers if isVisible is set
        if (isVisible) {
            shownMarkers.add(placeMarker.getMarkerOptions());
        }

        return markerOptions;
    }

    /**
     * Create a new mapsMarker based on the isVisible and addit to the map
     *
     * @param placeMarker
     * @param isVisible
     */
    public MarkerOptions addMarkerToMap(PlaceMarker placeMarker, boolean isVisible, BitmapDescriptor bitmapDescriptor) {
        // The icon is written into the place's own MarkerOptions, so it stays on that place for
        // later additions.
        MarkerOptions markerOptions = placeMarker.getMarkerOptions();
        markerOptions.visible(isVisible);
        markerOptions.icon(bitmapDescriptor);

        Marker marker = map.addMarker(markerOptions);
        placeMarker.setMarkerID(marker.getId());

        // Add marker to the shown markers if isVisible is set
        if (isVisible) {
            shownMarkers.add(placeMarker.getMarkerOptions());
        }
        return markerOptions;
    }

    /**
     * Click event on a marker with other data (pill/rain/etc) overlayed on it
     */
    @Override
    public boolean onMarkerClick(Marker marker) {
        // With no cluster point, the place is found by the marker's runtime id. Returning false
        // lets GoogleMap run its default click behaviour as well.
        onMarkerClick(marker, null);
        return false;
    }

    /**
     * The place comes first from the cluster point's first entry tag, then from MarkerFactory by
     * marker id. A null result or a cluster of more than one point returns without opening
     * anything.
     */
    public boolean onMarkerClick(Marker marker, ClusterPoint clusterPoint) {
        int position = 0;
        PlaceMarker placemarker = null;
        if (clusterPoint != null && clusterPoint.getPointAtOffset(position) != null) {
            placemarker = (PlaceMarker) clusterPoint.getPointAtOffset(position).getTag();
        }

        if (placemarker == null) {
            placemarker = MarkerFactory.getPlaceMarkerByMarkerID(marker.getId());
        }

        if (placemarker == null) {
            Log.d(TAG, "returning because placemarker == null");
            // Cluster markerclick
            return false;
        }

        if (clusterPoint != null && clusterPoint.size() != 1) {
            Log.d(TAG, "returning because clusterPoint != null && clusterPoint.size() != 1");
            return false;
        }

        for (WeatherStation ws : placemarker.getWeatherstations()) {
            Log.d(TAG, "weatherstation id: " + ws.getId());
        }

        // In ALL and Favorites mode, a place with several stations opens a favorites list and a
        // place with exactly one station opens its detail. A place with no stations opens nothing.
        if (mode == Featured.ALL || mode == Featured.Favorites) {
            ArrayList<WeatherStation> weatherstations = placemarker.getWeatherstations();
            favoritesFragment = new FavoritesFragment();

            // Station ids are copied in the place's station order for the favorites list.
            int[] intArray = new int[weatherstations.size()];

            for (int i = 0; i < weatherstations.size(); i++) {
                intArray[i] = weatherstations.get(i).getId();
            }

            if (placemarker.getWeatherstations().size() > 1) {
                Bundle bundle = new Bundle();
                bundle.putIntArray("nl.daldevio.android.sharedweather.favorites.stationids", intArray);
                bundle.putBoolean("nl.daldevio.android.sharedweather.favorites.isdefaultmode", false);

                favoritesFragment.setArguments(bundle);

                // On two-pane layouts the secondary frame is made visible to show the opened
                // fragment.
                DeviceHelper.openFragmentInActivity((FragmentActivity) context, favoritesFragment, FavoritesActivity.class);
                if (DeviceHelper.hasSecondaryFrame(getActivity())) {
                    getActivity().findViewById(R.id.secondary_frame).setVisibility(View.VISIBLE);
                }
            } else if (placemarker.getWeatherstations().size() == 1) {

                WeatherStationDetailFragment _detail = new WeatherStationDetailFragment();
                Bundle bundle = new Bundle();

                bundle.putInt("nl.daldevio.android.sharedweather.weatherstationdetail.stationid", placemarker.weatherstations.get(0).getId());
                _detail.setArguments(bundle);

                DeviceHelper.openFragmentInActivity((FragmentActivity) context, _detail, WeatherStationDetailActivity.class);
                if (DeviceHelper.hasSecondaryFrame(getActivity())) {
                    getActivity().findViewById(R.id.secondary_frame).setVisibility(View.VISIBLE);
                }
            }
        }

        // In Curated mode the detail of the first station always opens, whatever the number of
        // stations.
        if (mode == Featured.Curated) {
            WeatherStationDetailFragment _detail = new WeatherStationDetailFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("nl.daldevio.android.sharedweather.weatherstationdetail.stationid", placemarker.weatherstations.get(0).getId());
            _detail.setArguments(bundle);
            DeviceHelper.openFragmentInActivity((FragmentActivity) context, _detail, WeatherStationDetailActivity.class);
            if (DeviceHelper.hasSecondaryFrame(getActivity())) {
                getActivity().findViewById(R.id.secondary_frame).setVisibility(View.VISIBLE);
            }
        }

        return false;
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        // State is written only while the fragment is visible. Each key must match the key read
        // back in onActivityCreated or initMap.
        if (this.isVisible()) {
            // Single-pane layouts save GONE as the pane state.
            int isSecondaryPaneVisible = View.GONE;
            if (DeviceHelper.hasSecondaryFrame(getActivity())) {
                isSecondaryPaneVisible = getActivity().findViewById(R.id.secondary_frame).getVisibility();
            }

            LatLng latlng = map.getCameraPosition().target;
            savedInstanceState.putDouble("nl.daldevio.android.map.cameralat", latlng.latitude);
            savedInstanceState.putDouble("nl.daldevio.android.map.cameralon", latlng.longitude);
            savedInstanceState.putFloat("nl.daldevio.android.map.zoomlevel", oldZoom);
            savedInstanceState.putInt("nl.daldevio.android.map.mode", mode.getValue());
            // These reads assume map, mapOptions and its data type are already set, which
            // initMap's callback arranges before the fragment can be saved while visible.
            savedInstanceState.putBoolean("nl.daldevio.android.map.clusterOnZoomEnabled", getMapOptions().isClusteringEnabled());
            savedInstanceState.putString("nl.daldevio.android.map.datatype", mapOptions.getDataType().name());
            savedInstanceState.putInt("nl.daldevio.android.map.secondarypane.isvisible", isSecondaryPaneVisible);

        }

        super.onSaveInstanceState(savedInstanceState);
    }

    /**
     * Show the menu buttons on the MyMap view
     *
     * @param isVisible
     */
    public void showSensorMenuButtons(boolean isVisible) {
        // The bar is always emptied first, so passing false only removes the buttons. The activity
        // layout must contain the bar view.
        final Activity activity = getActivity();
        LinearLayout bottomBar = (LinearLayout) activity.findViewById(R.id.map_buttons_sensordata);
        bottomBar.removeAllViews();

        if (isVisible) {
            // Inflate buttons
            View content = activity.getLayoutInflater().inflate(R.layout.map_buttons, bottomBar, false);
            bottomBar.addView(content); // Add new preview

            // All five buttons send their clicks to this fragment's onClick.
            Button button_temp = (Button) content.findViewById(R.id.button_menu_temperature);
            Button button_rain = (Button) content.findViewById(R.id.button_menu_rain);
            Button button_wind = (Button) content.findViewById(R.id.button_menu_wind);
            Button button_uv = (Button) content.findViewById(R.id.button_menu_uv);
            Button button_kwhi = (Button) content.findViewById(R.id.button_menu_kwhi);

            button_temp.setOnClickListener(this);
            button_rain.setOnClickListener(this);
            button_wind.setOnClickListener(this);
            button_uv.setOnClickListener(this);
            button_kwhi.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        // Each button id matches at most one branch. After any click the camera fits the markers
        // that are shown.
        if (v.getId() == R.id.button_menu_temperature) {
            showData(DataType.Temperature);
        }

        if (v.getId() == R.id.button_menu_rain) {
            showData(DataType.Rain);
        }

        if (v.getId() == R.id.button_menu_uv) {
            showData(DataType.UV);
        }

        if (v.getId() == R.id.button_menu_wind) {
            showData(DataType.Wind);
        }

        if (v.getId() == R.id.button_menu_kwhi) {
            showData(DataType.kWhI);
        }

        // animate camera to shownMarkers
        animateToVisibleMarkers();
    }

    public void animateToVisibleMarkers() {
        // Nothing happens when MarkerFactory holds no places.
        if (MarkerFactory.getPlaceMarkers().isEmpty()) {
            return;
        } else {
            LatLngBounds.Builder builder = new LatLngBounds.Builder();

            for (MarkerOptions marker : shownMarkers) {
                builder.include(new LatLng(marker.getPosition().latitude, marker.getPosition().longitude));
            }

            // Skipped when no markers are shown, because LatLngBounds.Builder.build fails when no
            // point was included. The 50 is the padding in pixels.
            if (!shownMarkers.isEmpty()) {
                map.moveCamera(CameraUpdateFactory.newLatLngBounds(builder.build(), 50));
            }
        }
    }

    public MapOptions getMapOptions() {
        return mapOptions;
    }

    public void setMapOptions(MapOptions mapOptions) {
        this.mapOptions = mapOptions;
    }

    /**
     * Steps run in a fixed order: camera target, fit to visible markers, data labels, then
     * clustering. Clustering rebuilds its points from every place in MarkerFactory, while
     * disabling it clears any existing clusters.
     */
    public void postPerformMapOptions(MapOptions mapOptions) {
        if (mapOptions.getAnimateTo() != null) {
            animateTo(mapOptions.getAnimateTo());
        }

        if (mapOptions.getAnimateToVisibleMarkers()) {
            animateToVisibleMarkers();
        }

        if (mapOptions.getDataType() != null) {
            showData(mapOptions.getDataType());
        }

        if (mapOptions.isClusteringEnabled()) {
            buildInputPoints(MarkerFactory.getPlaceMarkers());
            initClusterkraf();
        } else {
            if (clusterkraf != null) {
                clusterkraf.clear();
            }
        }
    }

    public void prePerformMapOptions(MapOptions mapOptions) {
        // Empties MarkerFactory's list before the loader adds new places. If the map is not ready
        // yet, MapReadyCallback clears it and shownMarkers once it is. The options passed in must
        // not be null.
        if (mapOptions.getClearMap()) {
            MarkerFactory.list.clear();

            if (map == null) {
                this.getMapAsync(new MapReadyCallback(this));
            }
        }
    }

    /**
     * Only on two-pane layouts: hides the secondary frame, removes any fragment in it, and resets
     * the activity title.
     */
    class MapClickListener implements GoogleMap.OnMapClickListener {
        @Override
        public void onMapClick(LatLng latLng) {
            if (DeviceHelper.hasSecondaryFrame(getActivity())) {
                getActivity().findViewById(R.id.secondary_frame).setVisibility(View.GONE);
                FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

                Fragment f = fragmentManager.findFragmentById(R.id.secondary_frame);
                if (f != null)
                    fragmentTransaction.remove(f);

                fragmentTransaction.commit();
                getActivity().setTitle(R.string.menu_sharedweather);
            }
        }
    }

    class Cam implements GoogleMap.OnCameraChangeListener {
        @Override
        public void onCameraChange(CameraPosition cameraPosition) {
            // The zoom comparison must run before oldZoom is updated. For example, a zoom change
            // from 8 to 9 re-clusters when clustering is enabled and then stores 9, while panning
            // at the same zoom changes nothing.
            if (cameraPosition.zoom != oldZoom) {
                if (getMapOptions().isClusteringEnabled()) {
                    getMapOptions().clusterOnMapChange();
                }
            }

            if (cameraPosition.zoom != oldZoom) {
                oldZoom = cameraPosition.zoom;
            }

            Log.d(TAG, cameraPosition.zoom + " | " + cameraPosition.target.latitude + " | " + cameraPosition.target.longitude);
        }
    }

    /**
     * Does nothing when the fragment is not visible.
     */
    public void showFavorites(int[] weatherstations) {
        if (isVisible() == false) {
            return;
        }

        FavoritesFragment _favoriteslist = new FavoritesFragment();
        Bundle bundle = new Bundle();
        bundle.putIntArray("nl.daldevio.android.sharedweather.favorites.stationids", weatherstations);
        _favoriteslist.setArguments(bundle);

        DeviceHelper.openFragmentInActivity((FragmentActivity) context, _favoriteslist, FavoritesActivity.class);
        if (DeviceHelper.hasSecondaryFrame(getActivity())) {
            getActivity().findViewById(R.id.secondary_frame).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Loads a curated list on a worker thread and applies it on the main looper, because the map
     * and the views may only be changed there. On IOException the stack trace is printed and
     * nothing is posted, so the map stays as it was.
     */
    static final class CuratedListLoader extends Thread {

        final MyMapFragment fragment;
        final int id;

        CuratedListLoader(MyMapFragment fragment, int id) {
            this.fragment = fragment;
            this.id = id;
        }

        @Override
        public void run() {
            try {
                // application is set in onActivityCreated, so the loader must start after that.
                final CuratedListResponse response = new CuratedListRequest(fragment.application.getConnectionInfo(), id).execute();
                Handler mHandler = new Handler(Looper.getMainLooper());
                mHandler.post(new Runnable() {

                    @Override
                    public void run() {
                        fragment.prePerformMapOptions(fragment.getMapOptions());
                        fragment.loadCuratedPlaceMarkers(response.getCuratedPlaceMarkers());
                        fragment.postPerformMapOptions(fragment.getMapOptions());
                    }
                });
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Loads every place. The posted work runs only while the fragment is still attached to an
     * activity.
     */
    static final class PlacesLoader extends Thread {

        final MyMapFragment fragment;

        PlacesLoader(MyMapFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void run() {
            try {
                final PlacesResponse response = new PlacesRequest(fragment.application.getConnectionInfo()).execute();
                Handler mHandler = new Handler(Looper.getMainLooper());
                mHandler.post(new Runnable() {

                    @Override
                    public void run() {
                        if (fragment.getActivity() != null) {
                            fragment.prePerformMapOptions(fragment.getMapOptions());
                            fragment.loadMarkers(response.getPlaceMarkers());
                            fragment.postPerformMapOptions(fragment.getMapOptions());
                        }
                    }
                });
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Fetches the favorite stations in one batch request for their ids, then shows them on the
     * main looper.
     */
    static final class FavoriteStationsLoader extends Thread {

        final MyMapFragment fragment;
        final Favorites favorites;

        FavoriteStationsLoader(MyMapFragment fragment, Favorites favorites) {
            this.fragment = fragment;
            this.favorites = favorites;
        }

        @Override
        public void run() {
            try {
                final BatchResponse response = new BatchRequest(fragment.application.getConnectionInfo(), favorites.getIds()).execute();
                Handler mHandler = new Handler(Looper.getMainLooper());
                mHandler.post(new Runnable() {

                    @Override
                    public void run() {
                        fragment.prePerformMapOptions(fragment.getMapOptions());
                        fragment.showFavoriteWeatherStations(response.getWeatherStations());
                        fragment.postPerformMapOptions(fragment.getMapOptions());
                    }
                });
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Stores the map, clears it, and makes sure shownMarkers exists and is empty before new
     * markers are added.
     */
    static final class MapReadyCallback implements OnMapReadyCallback {

        final MyMapFragment fragment;

        MapReadyCallback(MyMapFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onMapReady(GoogleMap googleMap) {
            fragment.map = googleMap;
            if (fragment.map != null) fragment.map.clear();
            if (fragment.shownMarkers == null) {
                fragment.shownMarkers = new ArrayList<>();
            } else {
                fragment.shownMarkers.clear();
            }
        }
    }
}
