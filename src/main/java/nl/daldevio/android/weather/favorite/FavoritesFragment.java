/*
 * Shows weather stations as a list of prebuilt row views, each one filled from a station by
 * CustomAdapter. When the fragment arguments carry station ids, it fetches those stations itself
 * and groups them under two headers by score; otherwise subclasses call retreiveWeatherStations or
 * populate. populate records the stations in WeatherStationFactory, builds the row views and the
 * rowStations list that maps each row to its station, and sets a new adapter. A click on a station
 * row opens a WeatherStationDetailFragment for that station. Fetching runs on a background thread
 * and its result reaches populate through the main looper.
 */
package nl.daldevio.android.weather.favorite;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import androidx.fragment.app.ListFragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import nl.daldevio.android.R;
import nl.daldevio.android.application.DaldeVioApplication;
import nl.daldevio.android.device.DeviceHelper;
import nl.daldevio.android.device.NavigationUtils;
import nl.daldevio.android.fragment.FragmentRestorer;
import nl.daldevio.android.weather.api.BatchRequest;
import nl.daldevio.android.weather.api.BatchResponse;
import nl.daldevio.android.weather.station.WeatherStation;
import nl.daldevio.android.weather.station.WeatherStationDetailActivity;
import nl.daldevio.android.weather.station.WeatherStationDetailFragment;
import nl.daldevio.android.weather.station.WeatherStationFactory;
import nl.daldevio.android.weather.station.WeatherStationHelper;
import nl.daldevio.android.weather.util.Climacon;
import nl.daldevio.library.io.ConnectionInfo;
import nl.daldevio.library.io.exceptions.IOException;

public class FavoritesFragment extends ListFragment implements FragmentRestorer {

    private static String TAG = "Favorites";
    /**
     * Colors for the icons: black when a station has the meter, grey when it has none.
     */
    private String BLACK = "#000000";
    private String GREY = "#BBBBBB";
    /**
     * The row views shown in the list, rebuilt on every populate.
     */
    private ArrayList<View> data;
    CustomAdapter adapter;
    /**
     * Set only when the arguments carry station ids; it turns on the header grouping in
     * generateViewList.
     */
    private boolean isCategorization = false;
    /**
     * Kept so showStationDetails can pass the same ids on to the detail fragment; null when no ids
     * were given.
     */
    private int[] stationIds = null;
    /**
     * Parallel to the row views: entry i is the station shown at row i, or null for a header row.
     */
    private ArrayList<WeatherStation> rowStations = new ArrayList<>();

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Needed for the options menu callbacks of subclasses to be called.
        setHasOptionsMenu(true);

        NavigationUtils.styleListDivider(this);

        // Created before any fetch result arrives, because populate builds its first adapter from
        // this list.
        data = new ArrayList<View>();

        if (getArguments() != null) {
            stationIds = getArguments().getIntArray("nl.daldevio.android.sharedweather.favorites.stationids");
            if (stationIds != null) {
                // The flag is set after the fetch starts, but the result is posted to the main
                // thread and runs after this method returns, so generateViewList already sees it
                // as true.
                retreiveWeatherStations(stationIds);
                isCategorization = true;
            }
        }

    }

    /**
     * This function generates a proper viewlist from arraylist with WeatherStations.
     * It adds textviews as headers if needed (based on boolean isCategorization and the ranking system)
     *
     * @param weatherStations the stations to show
     * @return the list of row views
     */
    private ArrayList<View> generateViewList(ArrayList<WeatherStation> weatherStations) {
        ArrayList<View> generatedList = new ArrayList<>();
        ArrayList<WeatherStation> stationsPerRow = new ArrayList<>();

        // With grouping on, stations with a score of 2 or more go under the top header and the
        // rest under the other header. Example: scores 3, 1 and 2 give rows [top header, 3, 2,
        // other header, 1], and rowStations [null, 3, 2, null, 1].
        if (isCategorization) {
            LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflated without a parent; headers are plain TextViews and are not bound to a
            // station.
            TextView topStations = (TextView) inflater.inflate(R.layout.favorite_header, null, false);

            topStations.setText(getString(R.string.sw_favs_top_stations));
            topStations.setTag("header");

            inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            TextView otherStations = (TextView) inflater.inflate(R.layout.favorite_header, null, false);

            otherStations.setText(getString(R.string.sw_favs_other_stations));
            otherStations.setTag("header");

            ArrayList<WeatherStation> topStationList = new ArrayList<>();
            ArrayList<WeatherStation> otherStationList = new ArrayList<>();

            for (WeatherStation weatherStation : weatherStations) {
                if (weatherStation.getScore() >= 2) {
                    topStationList.add(weatherStation);
                } else {
                    otherStationList.add(weatherStation);
                }
            }

            // only add the header for top weather stations if needed
            if (!topStationList.isEmpty()) {
                generatedList.add(topStations);
                // The null keeps rowStations aligned with the views so clicks on the header are
                // ignored.
                stationsPerRow.add(null);

                for (WeatherStation topStation : topStationList) {
                    // A null convertView makes the adapter inflate a new row for each station,
                    // since every row is kept as its own view.
                    generatedList.add(adapter.getViewFromWeatherStation(topStation, null, null));
                    stationsPerRow.add(topStation);
                }
            }

            // only add the header for other weather stations if needed
            if (!otherStationList.isEmpty()) {
                generatedList.add(otherStations);
                stationsPerRow.add(null);

                for (WeatherStation otherStation : otherStationList) {
                    generatedList.add(adapter.getViewFromWeatherStation(otherStation, null, null));
                    stationsPerRow.add(otherStation);
                }
            }

        } else {
            // Without grouping the rows match the stations one to one, so a row's position is also
            // its index in WeatherStationFactory.
            for (WeatherStation weatherStation : weatherStations) {
                generatedList.add(adapter.getViewFromWeatherStation(weatherStation, null, null));
                stationsPerRow.add(weatherStation);
            }
        }

        // Replaced together with the views that generateViewList returns, so positions in both
        // always refer to the same rows.
        rowStations = stationsPerRow;
        return generatedList;

    }

    public void populate(ArrayList<WeatherStation> filledData) {
        // A background fetch can finish after the fragment has left its activity; then nothing is
        // shown or stored.
        if (getActivity() == null) {
            return;
        }

        // The shown list is shared through WeatherStationFactory, which selectWeatherStation and
        // the long-press handler index by position.
        WeatherStationFactory.setWeatherStations(filledData);

        Log.d(FavoritesFragment.TAG, "TESTETSTETSTETSTETSTETSTETST");
        // generateViewList calls adapter.getViewFromWeatherStation, so an adapter must exist
        // before the rows are built; this one is built over the old row list.
        adapter = new CustomAdapter(getActivity(), R.layout.favorite_listitem, R.id.fav_det_cloudiness, data);
        Log.d(FavoritesFragment.TAG, "new adapter xd");
        data = generateViewList(filledData);

        Log.d(FavoritesFragment.TAG, data.toString());
        // A second adapter is built over the new rows and is the one set on the list.
        adapter = new CustomAdapter(getActivity(), R.layout.favorite_listitem, R.id.fav_det_cloudiness, data);
        Log.d(FavoritesFragment.TAG, adapter.toString());
        // populate the adapter with data
        setListAdapter(adapter);
        Log.d(FavoritesFragment.TAG, "succesfully set listadapter");
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        super.onListItemClick(l, v, position, id);
        // Positions outside the rows and header rows, which map to null, open nothing.
        if (position < 0 || position >= rowStations.size() || rowStations.get(position) == null) {
            return;
        }
        // The selected position is found by looking up the clicked row view in the adapter.
        adapter.setSelectedPosition(adapter.getPosition(v));
        showStationDetails(rowStations.get(position));
    }

    public void selectWeatherStation(int position) {
        // The position indexes the WeatherStationFactory list, and the same index is used to mark
        // the selected row.
        adapter.setSelectedPosition(position);

        showStationDetails(WeatherStationFactory.getWeatherStation(position));
    }

    public void retreiveWeatherStations(final int[] weatheridz) {
        // The batch request runs off the main thread; its result is handled on the main looper
        // because populate changes views.
        Thread thread = new Thread() {
            public void run() {
                try {
                    ConnectionInfo conn = DaldeVioApplication.getInstance().getConnectionInfo();

                    final BatchResponse response = new BatchRequest(conn, weatheridz).execute();
                    new Handler(Looper.getMainLooper()).post(new Runnable() {

                        @Override
                        public void run() {
                            // sort the array if we have a my weatherstation
                            ArrayList<WeatherStation> w_stations_list = response.getWeatherStations();
                            WeatherStation myFavoriteStations = null;

                            // One pass both finds the user's own station and flags the first
                            // thermometer of each station with isOutside(true); stations without
                            // thermometers are skipped for the flag only.
                            for (WeatherStation weatherStation : w_stations_list) {
                                if (WeatherStationHelper.getMyWeatherStationID() != null) {
                                    if (weatherStation.getId() == WeatherStationHelper.getMyWeatherStationID().intValue()) {
                                        myFavoriteStations = weatherStation;
                                    }
                                }

                                if (weatherStation.getThermometers() == null || weatherStation.getThermometers().isEmpty()) {
                                    continue;
                                }
                                weatherStation.getThermometers().get(0).isOutside(true);
                            }

                            // move my weatherstation to the first position in the array
                            if (myFavoriteStations != null && w_stations_list.size() > 1) {
                                w_stations_list.remove(myFavoriteStations);
                                WeatherStation swapStation = w_stations_list.set(0, myFavoriteStations);
                                w_stations_list.add(swapStation);
                            }

                            populate(w_stations_list);
                        }
                    });
                } catch (final IOException e) {
                    // On failure the error is only printed and the list is left as it was.
                    e.printStackTrace();
                }
            }
        };
        thread.start();
    }

    public void showStationDetails(WeatherStation station) {
        WeatherStationDetailFragment detailFragment = new WeatherStationDetailFragment();
        Bundle bundle = new Bundle();
        // The list's station ids, which may be null, and the chosen station id are both passed on
        // so the detail screen knows the station and the list it came from.
        bundle.putIntArray("nl.daldevio.android.sharedweather.favorites.stationids", stationIds);
        bundle.putInt("nl.daldevio.android.sharedweather.weatherstationdetail.stationid", station.getId());
        detailFragment.setArguments(bundle);
        detailFragment.setWeatherStation(station);
        // Opened with the back stack name stationlist, so going back returns to this list.
        DeviceHelper.openFragmentWithBackStack(getActivity(), detailFragment, WeatherStationDetailActivity.class, "stationlist");
    }

    /**
     * Caches the child views of one station row; each is looked up with findViewById on first use
     * and reused after that.
     */
    private class ViewHolder {
        private TextView temperature = null;
        private TextView name = null;
        private TextView tempsign = null;
        private TextView windspeed = null;
        private TextView rainfall = null;
        private TextView cloudiness = null;
        private TextView location = null;
        private TextView rainIcon = null;
        private TextView windIcon = null;
        private View row = null;

        public ViewHolder(View row) {
            super();
            this.row = row;
        }

        public TextView getName() {
            if (null == name) {
                name = (TextView) row.findViewById(R.id.fav_list_name);
            }
            return name;
        }

        public TextView getLocation() {
            if (null == location) {
                location = (TextView) row.findViewById(R.id.fav_list_location);
            }
            return location;
        }

        public TextView getCloudiness() {
            if (null == cloudiness) {
                cloudiness = (TextView) row.findViewById(R.id.fav_list_icon);
            }
            return cloudiness;
        }

        public TextView getRainfall() {
            if (null == rainfall) {
                rainfall = (TextView) row.findViewById(R.id.fav_rainfall);
            }
            return rainfall;
        }

        public TextView getTemperature() {
            if (null == temperature) {
                temperature = (TextView) row.findViewById(R.id.fav_temperature);
            }
            return temperature;
        }

        public TextView getWindspeed() {
            if (null == windspeed) {
                windspeed = (TextView) row.findViewById(R.id.fav_windspeed);
            }
            return windspeed;
        }

        /**
         * Returns the temperature sign view, which the adapter fills using the climacons font.
         */
        public TextView getCelcius() {
            if (null == tempsign) {
                tempsign = (TextView) row.findViewById(R.id.fav_list_tempsign);
            }
            return tempsign;
        }

        public TextView getRainIcon() {
            if (null == rainIcon) {
                rainIcon = (TextView) row.findViewById(R.id.fav_ic_rain);
            }
            return rainIcon;
        }

        public TextView getWindIcon() {
            if (null == windIcon) {
                windIcon = (TextView) row.findViewById(R.id.fav_ic_wind);
            }
            return windIcon;
        }
    }

    // List adapter showing the generated station rows
    private class CustomAdapter extends ViewListAdapter {
        /**
         * Taken from the activity when the adapter is built, so the adapter must be built while
         * the fragment has an activity; populate checks this first.
         */
        private LayoutInflater inflater = null;

        public CustomAdapter(Context context, int resId, int selectedResId,
                             List<View> data) {
            super(context, resId, selectedResId, data);

            inflater = (LayoutInflater) getActivity().getSystemService(
                    Context.LAYOUT_INFLATER_SERVICE);
        }

        /**
         * Fills a station row: convertView is reused if given, otherwise a new row is inflated
         * with a ViewHolder in its tag. Missing data gives "--" for temperature and location, and
         * an empty sign and empty cloud icon.
         */
        public View getViewFromWeatherStation(WeatherStation station, View convertView, ViewGroup parent) {
            Log.d(TAG, station.toString());
            View row = convertView;
            if (null == row) {
                row = inflater.inflate(R.layout.favorite_listitem, parent, false);
                row.setTag(new ViewHolder(row));
            }
            ViewHolder holder = (ViewHolder) row.getTag();

            // get favorite weather station name
            String stationName = station.getName();

            String cloudiness = "";
            if (station.getPlace() != null) {
                // The station's weather code is turned into a climacons glyph shown as text with
                // the climacons font.
                cloudiness = Climacon.getClimaconFromCode(station.getPlace().wwo_weather_code);
            }

            String temperatureDegree = "R";

            String temperature = "--";

            // The sign glyph is shown only when the outside thermometer has a temperature; in both
            // other cases the sign is empty and the temperature is "--".
            if (station.getOutsideThermometer() != null) {

                if (station.getOutsideThermometer().temperature != null) {
                    // The text comes from the first thermometer, the one retreiveWeatherStations
                    // flagged as outside.
                    temperature = "" + station.getThermometers().get(0).temperature;
                } else {

                    temperatureDegree = "";
                    temperature = "--";
                }
            } else {
                temperatureDegree = "";
                temperature = "--";
            }

            // retrieve location/region
            String location = "--";
            if (station.getPlace() != null) {
                location = station.getPlace().getLocationDecoded();
            }

            // The same asset font is used for the temperature sign, the cloud icon and the rain
            // and wind icons.
            Typeface font = Typeface.createFromAsset(getActivity().getAssets(), "fonts/climacons.ttf");

            holder.getName().setText(stationName);
            holder.getTemperature().setText(temperature);

            TextView climaSign = holder.getCelcius();
            climaSign.setTypeface(font);
            climaSign.setText(temperatureDegree);
            climaSign.setTextColor(Color.parseColor(BLACK));

            TextView cloudiness_tv = holder.getCloudiness();
            cloudiness_tv.setTypeface(font);
            cloudiness_tv.setText(cloudiness);

            TextView rainfall_tv = holder.getRainfall();
            // Rainfall and wind speed start at "--" and are then set by the handlers below.
            rainfall_tv.setText("--");

            TextView windspeed_tv = holder.getWindspeed();
            windspeed_tv.setText("--");

            // get location and set it to the listviews
            holder.getLocation().setText(location);

            // fonts regarding rainfall and windspeed
            TextView tv_rainIcon = holder.getRainIcon();
            TextView tv_windIcon = holder.getWindIcon();

            tv_rainIcon.setTypeface(font);
            tv_windIcon.setTypeface(font);

            // rain handler
            if (station.getRainmeter() != null) {
                if (station.getRainfall() == null) {
                    tv_rainIcon.setTextColor(Color.parseColor(BLACK));
                    rainfall_tv.setText("--");
                } else {
                    tv_rainIcon.setTextColor(Color.parseColor(BLACK));
                    rainfall_tv.setText(station.getRainfall() + " mm");
                }
            } else {
                tv_rainIcon.setTextColor(Color.parseColor(GREY));
                rainfall_tv.setText("");
            }

            // wind handler
            if (station.getWindmeter() != null) {
                if (station.getWindspeed() == null) {
                    tv_windIcon.setTextColor(Color.parseColor(BLACK));
                    windspeed_tv.setText("--");
                } else {
                    tv_windIcon.setTextColor(Color.parseColor(BLACK));
                    windspeed_tv.setText(station.getWindspeed() + " km/h");
                }
            } else {
                tv_windIcon.setTextColor(Color.parseColor(GREY));
                windspeed_tv.setText("");
            }

            return row;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Returns the prebuilt row view from the adapter's items and ignores convertView,
            // because header and station rows were made in generateViewList and must not be reused
            // for other positions.
            return (View) getItem(position);
        }
    }

    /**
     * Opens the details for the station held by the application instance; the extras are only
     * logged.
     */
    @Override
    public void restoreFragment(Bundle extras) {
        Log.d(TAG, "restore bundle data: " + extras);
        showStationDetails(DaldeVioApplication.getInstance().getWeatherStation());
    }
}
