/*
 * Shows one weather station's details: the current conditions, a strip of sensor blocks, a
 * three-page pager with the description, the forecast and the owner's message, plus sharing and
 * photo capture. The station comes either from the application-wide cache or from a background
 * WeatherStationLoader. The loader's result goes through handleResponse onto the main thread, and
 * setupDetails then fills every section. Pager pages are inflated and destroyed on demand, so the
 * description and feed setters look up their views again on each call and skip what is not
 * inflated. The owner's message and description can be edited in dialogs and are posted by
 * background threads.
 */
package nl.daldevio.android.weather.station;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import androidx.appcompat.app.AlertDialog;
import android.text.InputFilter;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.RotateAnimation;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.viewpagerindicator.CirclePageIndicator;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import nl.daldevio.android.R;
import nl.daldevio.android.application.DaldeVioApplication;
import nl.daldevio.android.fragment.FragmentRestorer;
import nl.daldevio.android.share.ShareDialog;
import nl.daldevio.android.weather.favorite.FavoritesHelper;
import nl.daldevio.android.weather.util.Climacon;
import nl.daldevio.library.device.RainMeter;
import nl.daldevio.library.device.Thermometer;
import nl.daldevio.library.device.UvMeter;
import nl.daldevio.library.device.WindMeter;
import nl.daldevio.library.io.ConnectionInfo;

import org.joda.time.DateTime;

public class WeatherStationDetailFragment extends Fragment implements View.OnKeyListener, FragmentRestorer {
    /**
     * Request codes for startActivityForResult; onActivityResult acts only on PHOTO_REQUEST_CODE
     * with a RESULT_OK result.
     */
    private static final int PREVIEW_REQUEST_CODE = 2;
    private static final int PHOTO_REQUEST_CODE = 1;
    WeatherStation weatherStation;
    private Bitmap bitmap;
    /**
     * Set before the camera is launched and read again in onActivityResult. It is also saved in
     * onSaveInstanceState, so it survives the activity being recreated while the camera app is in
     * front.
     */
    private Uri photoUri;
    private PagerAdapter pagerAdapter;
    private ViewPager pager;
    private BroadcastReceiver receiver;
    /**
     * Read from the arguments in onActivityCreated; when true and the station has no message,
     * setupDetails opens the feed edit dialog straight away.
     */
    private Boolean instantEditFeed = false;

    /**
     * Asks the package manager for activities that match the bare action with the default
     * category. True means at least one app can handle it, so the camera intent is only started
     * when something can receive it.
     */
    public static boolean isIntentAvailable(Context context, String action) {
        final PackageManager packageManager = context.getPackageManager();
        final Intent intent = new Intent(action);
        List<ResolveInfo> resolveInfo = packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        return resolveInfo.size() > 0;
    }

    public static String TAG = "WeatherStationDetails";

    /**
     * Stores the station both here and in the application singleton, which
     * loadCachedWeatherStation reads back when the fragment is rebuilt without its own station
     * data.
     */
    public void setWeatherStation(WeatherStation
                                          weatherStation) {
        this.weatherStation = weatherStation;
        DaldeVioApplication.getInstance().setWeatherStation(weatherStation);
    }

    WSViewHolder holder;
    private Typeface tf;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates with a null parent, so the root layout's own layout parameters from XML are not
        // applied against a container.
        return inflater.inflate(R.layout.weatherstationdetails, null);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Restores the camera output URI only if the field is still empty, so a value already set
        // on this instance wins over the saved one.
        if (savedInstanceState != null && photoUri == null) {
            photoUri = savedInstanceState.getParcelable("nl.daldevio.android.sharedweather.weatherstationdetail.photouri");
        }
        holder = new WSViewHolder(getView());

        tf = Typeface.createFromAsset(this.getActivity().getAssets(), "fonts/climacons.ttf");
        setHasOptionsMenu(true);
        setRotateBehaviour();

        // The pager and indicator are looked up through the activity, not this fragment's view. If
        // the layout has no pager, setup stops here and no station is loaded at all.
        pager = (ViewPager) this.getActivity().findViewById(R.id.wsd_pager);
        pagerAdapter = new DetailsPagerAdapter();

        if (pager == null) {
            return;
        }

        pager.setAdapter(pagerAdapter);

        CirclePageIndicator indicator = (CirclePageIndicator) this.getActivity().findViewById(R.id.wsd_indicator);
        indicator.setViewPager(pager);

        // Favorite ids saved in onSaveInstanceState take priority; the ids from the arguments are
        // used further down only when nothing non-empty was restored.
        if (savedInstanceState != null) {
            favoriteStationIds = savedInstanceState.getIntArray("nl.daldevio.android.sharedweather.favorites.stationids");

            if (favoriteStationIds != null) {
                Log.d(TAG, favoriteStationIds.length + " length of stationIds");
            }
        }

        if (getArguments() != null) {
            //if we were send a specific weatherstation by id, load it
            Log.d(TAG, getArguments().toString());
            // On recreation the station from the application cache is reused rather than fetched
            // again, even when arguments carry a station id.
            if (savedInstanceState != null) {
                loadCachedWeatherStation();
                return;
            }

            if (getArguments().isEmpty()) {
                loadCachedWeatherStation();
                return;
            }

            // Bundle.getInt returns 0 when the key is missing, so a bundle without a station id
            // still triggers a load of id 0.
            Integer stationId = getArguments().getInt("nl.daldevio.android.sharedweather.weatherstationdetail.stationid");

            instantEditFeed = getArguments().getBoolean("nl.daldevio.android.sharedweather.weatherstationdetail.instant_edit_feed");

            if (favoriteStationIds == null || favoriteStationIds.length == 0) {
                favoriteStationIds = getArguments().getIntArray("nl.daldevio.android.sharedweather.favorites.stationids");
            }

            // The load runs asynchronously; its result arrives later through handleResponse, so
            // the screen is not filled during this call.
            retreiveWeatherStation(stationId);
        }

        if (getArguments() == null) {
            loadCachedWeatherStation();
        }
    }

    /**
     * Builds the share text as "name - place. " followed by the localized generated-by string and
     * the current time as yyyy-MM-dd HH:mm. A missing place gives an empty place part. ShareDialog
     * receives the fragment's root view and a listener that carries the name and body text.
     */
    public void createAndShareStation(Activity activity) {
        String stationName = weatherStation.getName();
        String locationName = weatherStation.getPlace() != null ? weatherStation.getPlace().name : "";
        String stationIDString = weatherStation.getId() + "";

        String bodyText = stationName +
                " - " + locationName +
                ". " + getString(R.string.generated_by_daldevio_nl_on) +
                " " + new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());

        ShareDialog.shareView(activity, getView(), stationName, locationName, stationIDString,
                new StationPhotoShareListener(this, stationName, bodyText));
    }

    @Override
    public void onCreateOptionsMenu(final Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        // The share item is added in code with the menu_share id, which onOptionsItemSelected
        // matches on.
        MenuItem item = menu.add(Menu.NONE, R.id.menu_share, Menu.NONE, getString(R.string.menu_share));
        item.setIcon(R.drawable.ic_action_share).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
    }

    private void dispatchTakePictureIntent(int requestCode) {
        Intent takePictureIntent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
        photoUri = Uri.parse("file://" + ShareDialog.buildFileName(weatherStation.getName(), weatherStation.getPlace() != null ? weatherStation.getPlace().getNameDecode() : "", weatherStation.getId() + ""));
        takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
        startActivityForResult(takePictureIntent, requestCode);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Share and photo are matched by id; anything else falls through to the superclass, which
        // is also called after the two handled cases.
        if (item.getItemId() == R.id.menu_share) {
            createAndShareStation(getActivity());
        } else if (item.getItemId() == R.id.menu_photo) {
            if (isIntentAvailable(getActivity(), MediaStore.ACTION_IMAGE_CAPTURE)) {
                dispatchTakePictureIntent(PHOTO_REQUEST_CODE);
            }
        }

        return super.onOptionsItemSelected(item);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // After a successful capture, every reading is turned into a string and passed to
        // InstaweatherActivity. Missing readings become "--" through toText, so a missing wind
        // speed arrives as "--km/h". The timestamp uses the long form with the time included.
        if (requestCode == PHOTO_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            if (bitmap != null) {
                bitmap.recycle();
            }
            Intent intent = new Intent(getActivity(), InstaweatherActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("nl.daldevio.android.imagepath", photoUri.getPath());
            bundle.putString("nl.daldevio.android.description", getWeatherDescription());
            bundle.putString("nl.daldevio.android.temp", this.toText(getTemperature()));
            bundle.putString("nl.daldevio.android.wind", this.toText(getWindSpeed()) + "km/h");
            bundle.putString("nl.daldevio.android.uvi", this.toText(getUvi()) + "UVI");
            bundle.putString("nl.daldevio.android.rain", this.toText(getRainfall()) + "mm");
            bundle.putString("nl.daldevio.android.timestamp", this.getTimeStamp(false));
            bundle.putString("nl.daldevio.android.city", this.getCity());
            bundle.putString("nl.daldevio.android.cloudicon", weatherStation.getPlace() != null ? Climacon.getClimaconFromCode(weatherStation.getPlace().wwo_weather_code) : "");

            intent.putExtras(bundle);
            startActivityForResult(intent, PREVIEW_REQUEST_CODE);
        }
    }

    /**
     * Masks out the screen size bits and locks portrait for normal, small and undefined sizes;
     * large and xlarge screens keep whatever orientation the activity already requests.
     */
    public void setRotateBehaviour() {
        Configuration conf = getResources().getConfiguration();

        //force portrait on normal, small and undefined screen sizes
        if ((conf.screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
                == Configuration.SCREENLAYOUT_SIZE_NORMAL) {
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        if ((conf.screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
                == Configuration.SCREENLAYOUT_SIZE_SMALL) {
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        if ((conf.screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
                == Configuration.SCREENLAYOUT_SIZE_UNDEFINED) {
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    /**
     * A receiver is created and registered for the WEATHER_ID_UPDATED broadcast on every attach;
     * onDetach unregisters it, so the two calls stay paired on the same activity.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        receiver = new WeatherStationIDChangeListener();
        IntentFilter intentFilter = new IntentFilter("nl.daldevio.android.WEATHER_ID_UPDATED");

        activity.registerReceiver(receiver, intentFilter);
    }

    @Override
    public void onDetach() {
        super.onDetach();

        // getActivity may already be null during detach, in which case unregistering is skipped.
        if (receiver != null && getActivity() != null) {
            getActivity().unregisterReceiver(receiver);
        }
    }

    /**
     * Does nothing if the application cache holds no station, leaving the screen in its inflated
     * state.
     */
    public void loadCachedWeatherStation() {
        WeatherStation cachedStation = DaldeVioApplication.getInstance().getWeatherStation();

        if (cachedStation != null) {
            setWeatherStation(cachedStation);
            setupDetails();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Posts a ResumeSetupRunnable with a 10 ms delay on the handler of the calling thread, so
        // it runs after the current resume pass has finished.
        new Handler().postDelayed(new ResumeSetupRunnable(this), 10);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Starts a new WeatherStationLoader thread for the id on every call; nothing here cancels an
     * earlier load.
     */
    public void retreiveWeatherStation(int id) {
        Log.d(TAG, "rerieving weatherstation: " + id);

        new WeatherStationLoader(this, id).start();
    }

    /**
     * May be called from any thread: it posts a StationResultRunnable to the main looper so that
     * the view work happens on the UI thread.
     */
    public void handleResponse(WeatherStation result) {
        new Handler(Looper.getMainLooper()).post(new StationResultRunnable(this, result));
    }

    /**
     * Ids of the favorite stations, restored from saved state or arguments and written back in
     * onSaveInstanceState only when non-empty.
     */
    private int[] favoriteStationIds = null;

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The keys used here must match those read in onActivityCreated, or restored state is
        // silently dropped.
        if (favoriteStationIds != null && favoriteStationIds.length > 0) {
            outState.putIntArray("nl.daldevio.android.sharedweather.favorites.stationids", favoriteStationIds);
        }

        if (photoUri != null) {
            outState.putParcelable("nl.daldevio.android.sharedweather.weatherstationdetail.photouri", photoUri);
        }

        super.onSaveInstanceState(outState);
    }

    /**
     * Fills every section from the current station. While the fragment is not visible, it re-posts
     * itself through SetupRetryRunnable every 10 ms, but only while an activity is attached, so a
     * detached fragment stops retrying.
     */
    public void setupDetails() {

        if (!isVisible()) {
            Log.d(TAG, "Would render screen, but screen is invisible. Activity = " + getActivity());

            //wait for current activity to become visible.

            if (getActivity() != null) {
                new Handler().postDelayed(new SetupRetryRunnable(this), 10);
            }

            return;
        }

        // Defaults used when the station or its place is missing: no pressure, weather code 0, and
        // no forecasts or indoor thermometers, which makes the setters below skip or show
        // placeholders.
        Integer pressure = null;
        int wwo_weather_code = 0;
        ArrayList<WeatherStation.Forecast> forecasts = null;
        ArrayList<WeatherStation.Thermometer> thermometers = null;

        if (weatherStation != null) {
            weatherStation.getMessageDecoded();

            if (weatherStation.getPlace() != null) {
                wwo_weather_code = weatherStation.getPlace().wwo_weather_code;
                pressure = weatherStation.getPlace().pressure;
                forecasts = weatherStation.getPlace().getForecasts();
            }

            thermometers = weatherStation.getIndoorThermometers();
        }

        Log.d(TAG, "Setting up details");
        holder.populateView(weatherStation);
        setFavicon();
        setCloudiness(wwo_weather_code);
        setTemperature(getTemperature());
        holder.tv_city.setText(getCity());
        holder.tv_weatherdescription.setText(getWeatherDescription());
        holder.tv_timestamp.setText(getTimeStamp(true));

        // Order matters: setupMidSegment clears the strip and adds the fixed blocks, and
        // setMidsegmentTemps then appends the thermometer blocks after them.
        setupMidSegment(pressure, getWindSpeed(), getWindDirection(), getUvi(), getRainfall(), getKWHIndex());
        setMidsegmentTemps(thermometers);
        setForecast(forecasts);
        setUserMessage(getMessage(), getMessageDate());
        setDescription(getDescription());

        // Picks the pager page: page 2, the feed, if the station has a message; page 2 with the
        // edit dialog open if an instant edit was requested; otherwise page 1, the forecast,
        // without animation.
        if (weatherStation != null) {
            getActivity().setTitle(weatherStation.getName());

            if (weatherStation.getMessage() != null && !weatherStation.getMessage().equals("")) {
                pager.setCurrentItem(2, true);
            } else {
                if (instantEditFeed) {
                    showEditFeedDialog();
                    pager.setCurrentItem(2, true);
                } else {
                    pager.setCurrentItem(1, false);
                }
            }
        }
    }

    /**
     * Returns the decoded description, or an empty string when no station is loaded.
     */
    public String getDescription() {
        if (weatherStation != null) {
            return weatherStation.getDescriptionDecoded();
        }

        return "";
    }

    /**
     * The description view is looked up again on each call because it lives on pager page 0, which
     * may not be inflated. When it is missing, nothing is set. When the station is the user's own,
     * the description layout gets made editable.
     */
    public void setDescription(String desc) {
        holder.tv_description = (TextView) getView().findViewById(R.id.wsd_station_description);
        LinearLayout layout = (LinearLayout) getView().findViewById(R.id.wsd_description_toplayout);

        if (holder.tv_description != null) {
            holder.tv_description.setText(desc);

            if (weatherStation != null) {
                if (WeatherStationHelper.isMyWeatherStation(weatherStation.getId())) {
                    Log.d(TAG, "weatherStationIDS" + weatherStation.getId() + " | " + WeatherStationHelper.getMyWeatherStationID());
                    setMessageEditable(layout, true);
                }
            }
        }
    }

    public String getMessage() {
        if (weatherStation != null) {
            return weatherStation.getMessageDecoded();
        }

        return "";
    }

    /**
     * Returns the raw last-update string of the message, which setUserMessage parses; an empty
     * string means no station.
     */
    public String getMessageDate() {
        if (weatherStation != null) {
            return weatherStation.getMessageLastUpdate();
        }

        return "";
    }


    /**
     * Expects the last update as a date part, a space and a time part. The date is parsed by Joda
     * and the month name gets its first letter capitalized. The short form gives only the time
     * when the day of the month equals today's day; otherwise it gives "Month (day) ". Only the
     * day of the month is compared, so the same day number in another month also counts as today.
     * The long form is "Month (day) time". With no station or no update, the result is an empty
     * string.
     */
    public String getTimeStamp(boolean shortform) {

        String timestamp = "";

        if (weatherStation != null && weatherStation.getLastUpdate() != null && !weatherStation.getLastUpdate().equals("")) {
            String weatherStationLastUpdate = weatherStation.getLastUpdate();
            String date = weatherStationLastUpdate.split(" ")[0];

            // Joda's DateTime(Object) parses the date part as an ISO string; a value in another
            // format throws here.
            DateTime d = new DateTime(date);
            int day = d.dayOfMonth().get();
            String month = d.monthOfYear().getAsText();

            month = Character.toUpperCase(month.charAt(0)) + month.substring(1);

            Date now = Calendar.getInstance().getTime();

            if (shortform) {
                if (now.getDate() == day) {

                    timestamp = weatherStationLastUpdate.split(" ")[1];
                } else {
                    Log.d("lol", month + " (" + day + ") ");
                    timestamp = month + " (" + day + ") ";
                }
            } else {
                timestamp = month + " (" + day + ") " + weatherStationLastUpdate.split(" ")[1];
            }
        }

        return timestamp;
    }


    /**
     * Hides the favorite checkbox for the user's own station. For any other station, it attaches
     * the toggle listener and sets the checked state from FavoritesHelper. With no station, the
     * listener is attached but the checked state is left alone.
     */
    private void setFavicon() {

        if (weatherStation != null && WeatherStationHelper.isMyWeatherStation(weatherStation.getId())) {
            final CheckBox checkBox = (CheckBox) getActivity().findViewById(R.id.fav_det_favicon);
            checkBox.setVisibility(View.GONE);
        } else {
            setOnFaviconClickListener();
            final CheckBox checkBox = (CheckBox) getActivity().findViewById(R.id.fav_det_favicon);

            int id = -1;

            if (weatherStation != null) {
                id = weatherStation.getId();
            } else {
                return;
            }

            boolean checked = FavoritesHelper.checkIsFavorite(getActivity(), id);
            checkBox.setChecked(checked);
        }

    }

    /**
     * The checkbox is found through the activity, so it must be part of the activity's current
     * layout when this runs.
     */
    public void setOnFaviconClickListener() {
        CheckBox checkBox = (CheckBox) getActivity().findViewById(R.id.fav_det_favicon);

        checkBox.setOnClickListener(new FavoriteToggleListener(this));
    }

    /**
     * Returns null when no station is loaded, which makes setupMidSegment leave out the solar
     * block.
     */
    private Double getKWHIndex() {
        Double KWHIndex = null;
        if (weatherStation != null) {
            KWHIndex = weatherStation.getKWHIndex();
        }
        Log.d(TAG, "getKWHIndex() returning: " + KWHIndex);
        return KWHIndex;
    }

    public Double getRainfall() {
        if (weatherStation != null && weatherStation.getRainmeter() != null) {
            return weatherStation.getRainmeter().rainfall;
        }
        return null;
    }

    public Double getWindSpeed() {
        if (weatherStation != null && weatherStation.getWindmeter() != null) {
            return weatherStation.getWindmeter().getWindspeed();
        }

        return null;
    }

    public Double getUvi() {
        if (weatherStation != null && weatherStation.getUVMeter() != null) {
            return weatherStation.getUVMeter().getUVI();
        }

        return null;
    }

    /**
     * Keeps the text before the first space, so an input like "NW 315" becomes "NW". That text is
     * then used as the name of a string resource. When a resource with that name exists, its
     * localized text is returned; otherwise the stripped text is returned as is. A missing meter
     * or direction gives an empty string.
     */
    public String getWindDirection() {
        String windDirection = "";

        if (weatherStation != null && weatherStation.getWindmeter() != null) {
            String rawDirection = weatherStation.getWindmeter().getWind_direction();

            if (rawDirection != null) {
                //strip the degrees
                int index = rawDirection.indexOf(" ");
                windDirection = index >= 0 ? rawDirection.substring(0, index) : rawDirection;

                if (windDirection != null && !windDirection.equals("")) {
                    int resourceId = this.getResources().getIdentifier(windDirection, "string", this.getActivity().getPackageName());
                    if (resourceId != 0) {
                        windDirection = getString(resourceId);
                    }
                }
            }
        }

        return windDirection;
    }


    /**
     * Formats with Double.toString and uses "--" for null, so 12.0 becomes "12.0".
     */
    public String toText(Double value) {
        if (value != null) {
            return value.toString();
        } else {
            return "--";
        }
    }

    public Double getTemperature() {
        if (weatherStation != null && weatherStation.getOutsideThermometer() != null) {
            return weatherStation.getOutsideThermometer().temperature;
        }

        return null;
    }

    /**
     * Splits the outdoor temperature into the integer part and the dot with the decimals for
     * separate views. The unit sign is only written when a temperature exists, so with null the
     * view keeps its current unit text.
     */
    public void setTemperature(Double temperature) {
        String leftDigit = getDigit(temperature, true);
        String rightDigit = getDigit(temperature, false);

        holder.lay_temp.setOnClickListener(new OutdoorThermometerClickListener(this));

        holder.tv_leftdigit.setText(leftDigit);
        holder.tv_rightdigit.setText(rightDigit);

        if (temperature != null) {
            holder.tv_unitsign.setText("\u00B0C");
        }
    }

    /**
     * Works on the Double.toString text. For 21.5 the left part is "21" and the right part is
     * ".5"; for -3.2 they are "-3" and ".2". For null the text "--" has no dot, so both parts stay
     * "--".
     */
    public String getDigit(Double temperature, boolean getLeft) {
        String result = "--";

        String temperatureString = "--";

        if (temperature != null) {
            temperatureString = temperature.toString();
        }

        int dotIndex = temperatureString.indexOf(".");

        if (dotIndex != -1) {
            if (getLeft) {
                result = temperatureString.substring(0, temperatureString.indexOf("."));
            } else {
                result = temperatureString.substring(temperatureString.indexOf("."), temperatureString.length());
            }
        }

        return result;
    }

    /**
     * Sets the weather icon from the code, using the climacons font, which is loaded again on
     * every call. Only the station with id 700 gets a 2 s rotation from 0 to 359 degrees, pivoting
     * at the absolute point 50,50 in pixels.
     */
    public void setCloudiness(int weatherCondition) {
        Typeface tf = Typeface.createFromAsset(this.getActivity().getAssets(), "fonts/climacons.ttf");

        TextView tv_fav_det_cloudiness = (TextView) this.getActivity().findViewById(R.id.fav_det_cloudiness);
        tv_fav_det_cloudiness.setText(Climacon.getClimaconFromCode(weatherCondition));
        tv_fav_det_cloudiness.setTypeface(tf);

        if (weatherStation != null && weatherStation.getId() == 700) {
            RotateAnimation rotate = new RotateAnimation(0, 359, 50, 50);
            rotate.setDuration(2000);
            tv_fav_det_cloudiness.setAnimation(rotate);
        }
    }


    /**
     * Returns the decoded place name in upper case, or "--" when no station, place or name exists.
     */
    public String getCity() {
        if (weatherStation != null && weatherStation.getPlace() != null && weatherStation.getPlace().getNameDecode() != null) {
            return weatherStation.getPlace().getNameDecode().toUpperCase();
        } else {
            return "--";
        }
    }

    /**
     * Turns the description into a resource key: "Partly cloudy" becomes "PARTLY CLOUDY" and then
     * the key "partly_cloudy". When a string resource with that key exists, its localized text is
     * returned; otherwise the upper-case text is returned. With no description, the result is an
     * empty string.
     */
    public String getWeatherDescription() {
        String desc = "";
        if (weatherStation != null && weatherStation.getPlace() != null && weatherStation.getPlace().weather_description != null) {
            desc = weatherStation.getPlace().weather_description.toUpperCase();
            String identifierString = desc.replace(" ", "_").toLowerCase();
            int resourceId = this.getResources().getIdentifier(identifierString, "string", this.getActivity().getPackageName());
            Log.d(TAG, identifierString + "|is the key the identifier is " + resourceId);
            if (resourceId != 0) {
                desc = getString(resourceId);
            }
        }

        return desc;
    }

    /**
     * Number of blocks that fit across the view at once; each block is the view width divided by
     * this, e.g. 1080 / 4 = 270 px.
     */
    private int VISIBLE_BLOCK_COUNT = 4;

    /**
     * Rebuilds the strip of sensor blocks. The height comes from the scroll view, so it is 0 if
     * layout has not happened yet. Each value is formatted with its unit, and null values are
     * passed on as null strings. Pressure, wind, UV and rain blocks are added in all cases; the
     * solar block is added only when a kWh index exists.
     */
    public void setupMidSegment(Integer pressure, Double windSpeed, String windDirection, Double uvi, Double rainfall, Double kwhIndex) {
        int deviceWidth = getView().getWidth();
        HorizontalScrollView scrollView = (HorizontalScrollView) getActivity().findViewById(R.id.fav_det_mid_scrollview);
        int blockHeight = scrollView.getHeight();
        int blockWidth = deviceWidth / VISIBLE_BLOCK_COUNT;


        String rainFallString = null;
        String pressureString = null;
        String windString = null;
        String uviString = null;
        String solarString = null;

        if (rainfall != null) {
            rainFallString = rainfall + " mm";
        }

        if (pressure != null) {
            pressureString = pressure + " mbar";
        }

        if (windSpeed != null) {
            windString = windDirection + " " + windSpeed + " km/h";
        }

        if (uvi != null) {
            uviString = uvi + " UVI";
        }

        if (kwhIndex != null) {
            solarString = DaldeVioApplication.getInstance().getString(R.string.index) + " " + kwhIndex;
        }

        LinearLayout midsegment = holder.lay_midsegment;
        midsegment.removeAllViews();

        //insert blocks

        final SensorBlockView pressureBlock = new SensorBlockView("|", pressureString, blockWidth, blockHeight, this);
        final SensorBlockView windBlock = new SensorBlockView("k", windString, blockWidth, blockHeight, this);
        final SensorBlockView uviBlock = new SensorBlockView("v", uviString, blockWidth, blockHeight, this);
        final SensorBlockView rainfallBlock = new SensorBlockView("{", rainFallString, blockWidth, blockHeight, this);
        final SensorBlockView solarBlock = new SensorBlockView(R.drawable.ic_block_solar_active, solarString, blockWidth, blockHeight, this);

        if (weatherStation != null) {

            // A graph is attached only when both the meter and its reading exist. The fresh meter
            // object carries just the meter's local id and name, plus the station id.
            if (weatherStation.getWindmeter() != null && windSpeed != null) {
                WindMeter m = new WindMeter();
                m.setId(weatherStation.getWindmeter().local_id);
                m.setName(weatherStation.getWindmeter().name);
                windBlock.setGraph(m, weatherStation.getId());
            }

            if (weatherStation.getUVMeter() != null && uvi != null) {
                UvMeter m = new UvMeter();
                m.setId(weatherStation.getUVMeter().local_id);
                m.setName(weatherStation.getUVMeter().name);
                uviBlock.setGraph(m, weatherStation.getId());
            }

            if (weatherStation.getRainmeter() != null && rainfall != null) {
                RainMeter m = new RainMeter();
                m.setId(weatherStation.getRainmeter().local_id);
                m.setName(weatherStation.getRainmeter().name);
                rainfallBlock.setGraph(m, weatherStation.getId());
            }
        }

        midsegment.addView(pressureBlock.getView());
        midsegment.addView(windBlock.getView());
        midsegment.addView(uviBlock.getView());
        midsegment.addView(rainfallBlock.getView());

        if(solarString != null){
            midsegment.addView(solarBlock.getView());
        }
    }


    /**
     * Appends one block per indoor thermometer and then one for the outside thermometer if it has
     * a reading. It does not clear the strip, so it must run after setupMidSegment. Indoor blocks
     * without a reading are still added, just with no graph.
     */
    public void setMidsegmentTemps(ArrayList<WeatherStation.Thermometer> thermometers) {
        if (thermometers == null) {
            return;
        }

        int blockWidth = getView().getWidth() / VISIBLE_BLOCK_COUNT;
        HorizontalScrollView scrollView = (HorizontalScrollView) getActivity().findViewById(R.id.fav_det_mid_scrollview);
        int blockHeight = scrollView.getHeight();

        LinearLayout midsegment = (LinearLayout) getActivity().findViewById(R.id.fav_det_midsegment);

        for (WeatherStation.Thermometer thermometer : thermometers) {
            Double temperature = thermometer.temperature;
            String temperatureString = null;

            if (thermometer.temperature != null) {
                temperatureString = temperature + " " + "\u00B0C";
            }

            final SensorBlockView b = new SensorBlockView("+", temperatureString, blockWidth, blockHeight, this);

            if (weatherStation != null && thermometer.temperature != null) {
                final Thermometer g = new Thermometer();
                g.setId(thermometer.local_id);
                g.setName(thermometer.name);
                b.setGraph(g, weatherStation.getId());
            }

            midsegment.addView(b.getView());
        }

        if (weatherStation != null && weatherStation.getOutsideThermometer() != null) {
            Double temperature = weatherStation.getOutsideTemperature();
            String temperatureString = null;

            if (weatherStation.getOutsideThermometer().temperature != null) {
                temperatureString = temperature + " " + "\u00B0C";
            }

            if (weatherStation.getOutsideThermometer().temperature != null) {
                final SensorBlockView b = new SensorBlockView("+", temperatureString, blockWidth, blockHeight, this);
                final Thermometer g = new Thermometer();
                g.setId(weatherStation.getOutsideThermometer().local_id);
                g.setName(weatherStation.getOutsideThermometer().name);
                b.setGraph(g, weatherStation.getId());

                midsegment.addView(b.getView());
            }
        }
    }

    /**
     * Rebuilds the forecast row with five blocks across the view width. The height uses integer
     * division, so a 1000 px view gives 10 * 36 = 360 px and a 1999 px view gives 19 * 36 = 684
     * px. The first entry is labeled as today and the others with their short day name. A null
     * list leaves the row as it is.
     */
    public void setForecast(ArrayList<WeatherStation.Forecast> forecast) {
        if (forecast == null) {
            return;
        }

        int BLOCKS = 5;

        int blockWidth = getView().getWidth() / BLOCKS;
        int blockHeight = getView().getHeight() / 100 * 36;
        Typeface tf = Typeface.createFromAsset(this.getActivity().getAssets(), "fonts/climacons.ttf");

        // The row lives on pager page 1, found through the activity; if that page is not inflated
        // this lookup returns null.
        LinearLayout forecastLayout = (LinearLayout) getActivity().findViewById(R.id.fav_det_forecast);
        forecastLayout.removeAllViews();

        for (WeatherStation.Forecast f : forecast) {
            LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            LinearLayout forecastBlock = (LinearLayout) inflater.inflate(R.layout.forecastblock_wsd, forecastLayout, false);
            forecastBlock.setLayoutParams(new ViewGroup.LayoutParams(blockWidth, blockHeight));
            TextView tvDay = (TextView) forecastBlock.findViewById(R.id.forecast_day_text);

            if (f == forecast.get(0)) {
                tvDay.setText(getString(R.string.today).toUpperCase());
            } else {
                tvDay.setText(f.getDayShort().toUpperCase());
            }

            TextView tvForecastIcon = (TextView) forecastBlock.findViewById(R.id.forecast_icon);
            tvForecastIcon.setText(Climacon.getClimaconFromCode(f.wwo_weather_code));
            tvForecastIcon.setTypeface(tf);

            TextView tvForecastMax = (TextView) forecastBlock.findViewById(R.id.forecast_max_temp);
            tvForecastMax.setText(f.temperature_max_c + "°C");

            TextView tvForecastMin = (TextView) forecastBlock.findViewById(R.id.forecast_min_temp);
            tvForecastMin.setText(f.temperature_min_c + "°C");

            forecastLayout.addView(forecastBlock);
        }
    }

    /**
     * Makes a message or description layout clickable for editing by giving it the message
     * background, an edit icon and a FeedEditClickListener. Turning editing off restores the
     * background and removes the click listener. A null layout is ignored, so callers can pass
     * views from pages that are not inflated.
     */
    public void setMessageEditable(View toBeEditable, boolean editable) {
        if (editable) {
                if (toBeEditable != null) {
                    toBeEditable.setBackgroundResource(R.drawable.usermessage);
                    ImageView background = (ImageView) getView().findViewById(R.id.feed_ic_edit);

                    // Above API 16 the edit icon is set with setBackground; at 16 and below the
                    // older setBackgroundDrawable is used.
                    if (Build.VERSION.SDK_INT > 16) {
                        background.setBackground(getResources().getDrawable(R.drawable.ic_action_edit));
                    } else {
                        background.setBackgroundDrawable(getResources().getDrawable(R.drawable.ic_action_edit));
                    }
                }

                if (toBeEditable != null) {
                    toBeEditable.setOnClickListener(new FeedEditClickListener(this, toBeEditable));
                }
        } else {
            if (toBeEditable != null) {
                toBeEditable.setBackgroundResource(R.drawable.usermessage);
            }

            if (toBeEditable != null) {
                toBeEditable.setOnClickListener(null);
            }
        }
    }

    /**
     * Opens a dialog that lets the owner edit the station description. It is limited to 255
     * characters and prefilled from the description view when that view exists. OK, cancel and key
     * handling are delegated to the Description listener classes, which receive this fragment and
     * the edit field.
     */
    public void showEditDescriptionDialog() {
        AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());

        alert.setTitle(getString(R.string.sw_weatherstation_message_dialog_title));
        alert.setMessage(getString(R.string.sw_weatherstation_message_dialog_message));

        final EditText edittext = new EditText(getActivity());

        edittext.setFilters(new InputFilter[]{new InputFilter.LengthFilter(255)});

        if (holder.tv_description != null) {
            edittext.setText(holder.tv_description.getText());
        }

        alert.setView(edittext);
        alert.setPositiveButton(android.R.string.ok, new DescriptionOkListener(this, edittext));

        alert.setNegativeButton(R.string.cancel, new DescriptionCancelListener(this));

        alert.setOnKeyListener(new DescriptionLengthKeyFilter(this, edittext));

        alert.show();
    }

    /**
     * URL-encodes the message and cuts it into pieces of chunksize characters. A piece of at least
     * 98 characters is checked for a '%' in its last two positions. If one is found there, the
     * piece is cut before it and i is moved back so the next piece starts at that '%'. This keeps
     * a three-character %XX escape whole.
     */
    public ArrayList<String> splitMessage(String message, int chunksize) {
        message = Uri.encode(message);

        ArrayList<String> chunks = new ArrayList<String>();

        for (int i = 0; i < message.length(); i += chunksize) {
            int end = i + chunksize;

            if (end > message.length()) {
                end = message.length();
            }

            String chunk = message.substring(i, end);

            if (chunk.length() >= 98) {
                int index = chunk.lastIndexOf('%');

                // Example with chunksize 100: a piece with '%' at index 99 is cut to 99
                // characters, i moves back by 1, and the next piece starts at old i + 99.
                if (index >= chunksize - 2) {
                    //then it means its time to split our string
                    chunk = chunk.substring(0, index);

                    //go back x chars
                    i -= (chunksize - index);
                }
            }

            chunks.add(chunk);
        }

        Log.d(TAG, "chunks : " + chunks.size());

        for (String chunk : chunks) {
            Log.d(TAG, chunk);
        }

        return chunks;
    }

        /**
         * Shows a dialog for editing the user's weather station message
         */
        public void showEditFeedDialog() {
        AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());

        alert.setTitle(getString(R.string.sw_weatherstation_message_dialog_title));
        alert.setMessage(getString(R.string.sw_weatherstation_message_dialog_message));
        final EditText edittext = new EditText(getActivity());
        // Feed messages are capped at 140 characters, against 255 for the description. The key
        // listener gets the same field, so both work on the text the user typed.
        edittext.setFilters(new InputFilter[]{new InputFilter.LengthFilter(140)});

        if (holder.tv_feed != null) {
            edittext.setText(holder.tv_feed.getText());
        }

        alert.setView(edittext);
        alert.setPositiveButton(android.R.string.ok, new MessageOkListener(this, edittext));

        alert.setNegativeButton(R.string.cancel, new MessageCancelListener(this));

        alert.setOnKeyListener(new MessageLengthKeyFilter(this, edittext));

        alert.show();
    }


    /**
     * The feed layout from the last setUserMessage call, or null when pager page 2 was not
     * inflated then; the broadcast receiver reuses it.
     */
    LinearLayout feedview;

    /**
     * Shows the owner's message and its last-update line, then makes the feed editable for the
     * user's own station. Nothing happens when the feed page is not inflated. The update text is
     * parsed as in getTimeStamp, and the time is appended only when the day of the month matches
     * today's. A literal "null" string is treated like a missing value.
     */
    public void setUserMessage(String value, String last_update) {
        holder.tv_feed = (TextView) this.getActivity().findViewById(R.id.fav_det_comment);
        feedview = (LinearLayout) this.getActivity().findViewById(R.id.fav_det_feedlayout);

        if(feedview == null){
            return;
        }

        TextView tv_last_update = (TextView) this.getActivity().findViewById(R.id.fav_det_comment_lastupdate);

        if (last_update != null && !last_update.equals("null") && !last_update.equals("")) {


        DateTime d = new DateTime(last_update.split(" ")[0]);
        int day = d.dayOfMonth().get();
        String month = d.monthOfYear().getAsText();

        month = Character.toUpperCase(month.charAt(0)) + month.substring(1);

        Date now = Calendar.getInstance().getTime();

        if (now.getDate() == day) {
            tv_last_update.setText(getString(R.string.sw_feed_lastupdate) + ": " + month + " " + day + " " + last_update.split(" ")[1]);
        } else {
            tv_last_update.setText(getString(R.string.sw_feed_lastupdate) + ": " + month + " " + day + " ");
        }
        }

        holder.tv_feed.setText(value);

        if (weatherStation == null) {
            return;
        }

        if (WeatherStationHelper.isMyWeatherStation(weatherStation.getId())) {
            Log.d(TAG, "weatherStationIDS" + weatherStation.getId() + " | " + WeatherStationHelper.getMyWeatherStationID());
            setMessageEditable(feedview, true);
        }
    }

    /**
     * Supplies the three detail pages: 0 is the description, 1 the forecast and 2 the feed. The
     * views are found by id through the activity, so each page's content is filled right after it
     * is inflated and attached to the pager.
     */
    public class DetailsPagerAdapter extends PagerAdapter {

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            int layoutResource = 0;

            if (position == 0) {
                layoutResource = R.layout.weather_station_description;
            } else if (position == 1) {
                layoutResource = R.layout.weather_forecast;
            } else if (position == 2) {
                layoutResource = R.layout.weather_feed;
            }

            // Added at index 0 of the pager; the pager orders its children by its own page
            // positions, not by child index.
            ViewGroup v = (ViewGroup) inflater.inflate(layoutResource, null);
            ((ViewPager) container).addView(v, 0);

            // The matching setter runs now because, before inflation, setupDetails could not find
            // this page's views and skipped it.
            if (layoutResource == R.layout.weather_forecast && weatherStation != null && weatherStation.getPlace() != null) {
                setForecast(weatherStation.getPlace().getForecasts());
            }

            if (layoutResource == R.layout.weather_feed && weatherStation != null) {
                setUserMessage(getMessage(), getMessageDate());
            }

            if (layoutResource == R.layout.weather_station_description && weatherStation != null) {
                setDescription(getDescription());
            }

            return v;
        }

        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager) container).removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            return view == ((View) o);
        }

        @Override
        public int getCount() {
            return 3;
        }

        /**
         * POSITION_NONE makes every page get destroyed and rebuilt on notifyDataSetChanged, so
         * pages always show the current station.
         */
        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }

    }

    /**
     * Sends the message chunks on a new MessagePostThread with the application's connection info,
     * off the UI thread.
     */
    final void pushUserMessageToDaldeVio(final ArrayList<String> chunks) {
        final ConnectionInfo ci = DaldeVioApplication.getInstance().getConnectionInfo();

        new MessagePostThread(this, ci, chunks).start();
    }

    /**
     * Same as pushUserMessageToDaldeVio, but for the description and through
     * DescriptionPostThread.
     */
    final void pushUserDescriptionToDaldeVio(final ArrayList<String> chunks) {
        final ConnectionInfo ci = DaldeVioApplication.getInstance().getConnectionInfo();

        new DescriptionPostThread(this, ci, chunks).start();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    // Listen for the "back" button
    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Returns true for the back key so the event counts as consumed by the listener; all other
        // keys pass through.
        boolean consumed = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            consumed = true;
        }

        return consumed;
    }

    @Override
    public void restoreFragment(Bundle args) {
    }

    /**
     * On a station-id broadcast, re-enables feed editing when the fragment is visible and the
     * loaded station is now the user's own. feedview may be null, which setMessageEditable
     * ignores.
     */
    private class WeatherStationIDChangeListener extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (isVisible() && weatherStation != null && WeatherStationHelper.isMyWeatherStation(weatherStation.getId())) {
                setMessageEditable(feedview, true);
            }
        }
    }
}
