/*
 * List beneath the geofence map that shows at most two rows: the stored geofence, when it is
 * active, and the current exact location. Each row shows latitude and longitude, and its title
 * tells whether it matches the stored geofence.
 */
package nl.daldevio.android.geo;

import android.location.Location;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import nl.daldevio.android.R;
import nl.daldevio.android.application.DaldeVioApplication;
import nl.daldevio.android.geo.data.GeofenceData;
import nl.daldevio.android.geo.data.GeofenceStorage;
import nl.daldevio.android.weather.map.GeoLoc;
import nl.daldevio.android.weather.map.LocationListFragment;

public final class GeofenceListFragment extends LocationListFragment {

    private static String TAG = "GeofenceListFragment";

    /**
     * Loaded once in onCreate; the list does not see a geofence stored later.
     */
    private GeofenceData geofenceData;

    private DaldeVioApplication app = DaldeVioApplication.getInstance();
    private GeofenceStorage geofenceStore = GeofenceStorage.getInstance();

    @Override
    public final void onCreate(Bundle b) {
        super.onCreate(b);
        // Unlike GeoSelectionFragment, the serial is not checked for null here, so the result of
        // getGeofenceData depends on how it handles that.
        String serial = app.getHandshakeInformation().getSerial();
        geofenceData = geofenceStore.getGeofenceData(serial);

    }

    @Override
    public final void loadLocationList(Location l) {

        ArrayList<GeoLoc> localObjects = new ArrayList<>();

        //add geofence
        if (geofenceData != null && geofenceData.isActive()) {
            GeoLoc loc = new GeoLoc();
            loc.setLat(geofenceData.getLatitude());
            loc.setLng(geofenceData.getLongitude());
            localObjects.add(loc);
        }

        // Skipped while detached; l is only read past this check, and the Log call needs it to be
        // non-null.
        if (isAdded()) {
            Log.d(TAG, "updating position " + l.toString());
            exactLocation = l;

            updateExactLocation(l);

            // exact is the entry that updateExactLocation(l) has just refreshed.
            localObjects.add(exact);

            setObjects(localObjects);
            populate();

            // The whole list is disabled, which stops the user from picking a row other than the
            // one auto-selected.
            if (shouldAutoSelectExactLocationOnLoad()) {
                if (getListAdapter().getCount() > 0) {

                    getListView().setClickable(false);
                    getListView().setEnabled(false);
                }
            }
        }
    }


    /**
     * Wraps the inflated row so generateView can set it as the row's tag and get at its layout.
     */
    private final class GeofenceViewHolder {

        private View view;

        private TextView titleView = null;

        private ImageView imageView = null;

        private TextView subtitleView = null;

        public GeofenceViewHolder(View view) {
            this.view = view;
        }

        public final LinearLayout getLayout() {
            return (LinearLayout) view;
        }
    }

    @Override
    public final View generateView(GeoLoc item) {
        // Inflated with no parent, so the row layout's root is used without container layout
        // params.
        View rowView = inflater.inflate(R.layout.geofence_location_listitem, null, false);

        GeofenceViewHolder holder = new GeofenceViewHolder(rowView);
        rowView.setTag(holder);

        LinearLayout layout = holder.getLayout();


        TextView latTv = (TextView) layout.findViewById(R.id.geofence_list_latitude);
        latTv.setText(item.getLat() + "");
        TextView lngTv = (TextView) layout.findViewById(R.id.geofence_list_longitude);
        lngTv.setText(item.getLng() + "");
        // Titles are set only for an active geofence; with none, rows keep the layout's default
        // title and image.
        if (geofenceData != null && geofenceData.isActive()) {
            if (item.getLng() == geofenceData.getLongitude() || item.getLat() == geofenceData.getLatitude()) {
                TextView title = (TextView) layout.findViewById(R.id.geofence_list_title);
                title.setText(getResources().getString(R.string.current_geofence));
            } else {
                TextView title = (TextView) layout.findViewById(R.id.geofence_list_title);
                title.setText(getResources().getString(R.string.new_geofence));
                ImageView image = (ImageView) layout.findViewById(R.id.geofence_list_image);
                image.setImageDrawable(getResources().getDrawable(R.drawable.ic_map_location_button));
            }
        }

        // Rows do not react to taps; they only display coordinates.
        rowView.setClickable(false);

        return rowView;
    }

    @Override
    public final GeoLoc getCurrentCityLoc() {
        return null;
    }

    @Override
    protected final void updateLocation() {

    }
}
