/*
 * Shows the saved favorite stations, or a featured list the user picks from the options menu, by
 * filling the list from FavoritesFragment. The chosen list id is kept in itemId, saved with the
 * instance state and read back on recreation, so the same list is reloaded. A long press on a
 * station opens a contextual action mode whose Delete action removes the station from the stored
 * favorites, from WeatherStationFactory and from the list. Both loaders fetch on a background
 * thread and hand the result to populate on the main thread.
 */
package nl.daldevio.android.weather.favorite;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import androidx.preference.Preference;
import androidx.appcompat.view.ActionMode;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;

import java.util.ArrayList;

import nl.daldevio.android.R;
import nl.daldevio.android.actionmode.ActionModeCallback;
import nl.daldevio.android.actionmode.ActionModeCallback.ActionModeBuilder;
import nl.daldevio.android.actionmode.ActionModeCallback.ActionType;
import nl.daldevio.android.actionmode.ActionModeCallback.ContextActionListener;
import nl.daldevio.android.application.DaldeVioApplication;
import nl.daldevio.android.weather.api.CuratedListRequest;
import nl.daldevio.android.weather.api.CuratedListResponse;
import nl.daldevio.android.weather.map.CuratedList;
import nl.daldevio.android.weather.map.CuratedListItem;
import nl.daldevio.android.weather.map.Featured;
import nl.daldevio.android.weather.map.FeaturedListDialog;
import nl.daldevio.android.weather.station.WeatherStation;
import nl.daldevio.android.weather.station.WeatherStationFactory;
import nl.daldevio.android.weather.station.WeatherStationHelper;
import nl.daldevio.library.io.ConnectionInfo;
import nl.daldevio.library.io.exceptions.IOException;

/**
 * The default station list, showing either the favorites or one of the featured lists
 */
public class DefaultFavoriteListFragment extends FavoritesFragment implements ContextActionListener {

    /**
     * Kept so the action mode can be closed after a delete; it stays set after the mode ends, and
     * calling finish again is guarded only by the null check.
     */
    ActionMode actionMode = null;
    /**
     * Held in a field so the click listener can read its list and onDestroy can dismiss it.
     */
    FeaturedListDialog featuredListDialog;
    /**
     * Id of the list on screen; Featured.Favorites.value marks the favorites, and any other value
     * is sent to the curated list request.
     */
    int itemId = Featured.Favorites.value;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // The key must match the one written in onSaveInstanceState, and the default falls back to
        // favorites when nothing was saved.
        if (savedInstanceState != null) {
            itemId = savedInstanceState.getInt("nl.daldevio.android.defaulfavoritefragment.curatedlistitem", Featured.Favorites.value);
        }

        // Loading starts before super.onActivityCreated, but results are posted to the main thread
        // and only run after this method returns, so the list data set up by the parent exists
        // when populate runs.
        if (itemId == Featured.Favorites.value) {
            loadFavorites();
        } else {
            retrieveCurratedWeatherStations(itemId);
        }
        // long click listener to enable the contextual action mode
        getListView().setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {

                // The list position is used as an index into the stations held by
                // WeatherStationFactory, which populate filled with the same list.
                WeatherStation weatherStation = WeatherStationFactory.getWeatherStation(position);

                // check if weatherstation is your own weatherstation
                if (WeatherStationHelper.getMyWeatherStationID() != null
                        && WeatherStationHelper.getMyWeatherStationID().intValue() == weatherStation.getId()) {
                    // Returning true consumes the long press without starting an action mode, so
                    // the user's own station cannot be deleted from here.
                    return true;
                }
                // continue with ActionMode
                /* code to display contextual ActionMode */
                ActionModeBuilder actionModeBuilder = new ActionModeBuilder();
                actionModeBuilder.setAction(ActionType.Delete, true);
                actionModeBuilder.setAction(ActionType.Edit, false);
                actionModeBuilder.setTitle(weatherStation.getName());
                actionModeBuilder.setSubtitle(getActivity().getString(R.string.edit_favorite));
                actionModeBuilder.setDialogResIds(R.string.fav_del_favorite, R.string.fav_del_favorite_text);
                // The station is attached as the action data and comes back as the data argument
                // of onContextActionClicked.
                actionModeBuilder.setData(weatherStation);
                actionModeBuilder.setListener(DefaultFavoriteListFragment.this);
                actionMode = ActionModeCallback.startActionMode(DefaultFavoriteListFragment.this, actionModeBuilder);

                // Returning true marks the long press as handled, so it is not also treated as a
                // normal click.
                return true;
            }
        });

        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public boolean onContextActionClicked(ActionType action, Object data, Preference preference) {
        // The cast holds because the long-click listener always stores a WeatherStation with
        // setData.
        WeatherStation weatherStation = (WeatherStation) data;

        if (action == ActionType.Delete) { // remove station from favorites
            // Removal comes before finishing the action mode and reselecting, so the selection is
            // made on the list without the deleted station.
            removeFavorite(weatherStation);

            if (actionMode != null) {
                actionMode.finish();
            }

            // select the first remaining station, if any
            if (!WeatherStationFactory.getWeatherStations().isEmpty()) {
                // Opens the details of whichever station is now first; with no stations left
                // nothing is opened.
                selectWeatherStation(0);
            }
        }

        return false;
    }

    /**
     * function to load favorites async and fill the listview
     */
    public void loadFavorites() {
        // Retreive the list of favorites from shared prefs
        Favorites favorites = FavoritesHelper.getFavorites(getActivity());

        // FavoritesHelper returns an empty Favorites when nothing is stored, so this only stops on
        // a null parse result.
        if (favorites == null) {
            // do nothing
            return;
        }

        // pass the array of id's and start the async call
        ArrayList<Integer> idsList = favorites.getIds();

        // The stored Integer ids are unboxed into an int array because retreiveWeatherStations
        // takes int[]; an empty favorites list gives an empty array and the request is still sent.
        int[] ids = new int[idsList.size()];
        for (int i = 0; i < idsList.size(); i++) {
            ids[i] = idsList.get(i);
        }
        retreiveWeatherStations(ids);
    }

    public void removeFavorite(WeatherStation station) {
        // The three steps run in order: the id leaves shared preferences, the station leaves the
        // factory's list, and that shortened list is shown again.
        int id = station.getId();
        // remove from shared prefs where the favorites are stored
        FavoritesHelper.removeFavorite(getActivity(), id);
        // remove the weather station from WeatherStationFactory
        WeatherStationFactory.removeWeatherStation(station);
        // and repopute the list
        populate(WeatherStationFactory.getWeatherStations());
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        // This callback only runs because FavoritesFragment calls setHasOptionsMenu(true).
        inflater.inflate(R.menu.sharedweather_menu, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_featured) {
            featuredListDialog = FeaturedListDialog.newInstance(getActivity());
            // A one-item list holding the favorites entry is placed before the featured lists, so
            // the user can switch back to the favorites from the same dialog.
            CuratedList prepend = new CuratedList();
            prepend.addItem(new CuratedListItem(Featured.Favorites.value, getString(R.string.favorites)));
            featuredListDialog.prependCuratedList(prepend);
            featuredListDialog.showCurratedList();
            featuredListDialog.setOnClickListener(new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // which is an index into the dialog's curated list, the same list the
                    // prepended favorites entry was added to.
                    CuratedListItem curatedListItem = featuredListDialog.getCuratedList().getList().get(which);
                    getActivity().setTitle(curatedListItem.getName());
                    // Stored before loading so a later onSaveInstanceState keeps the user's
                    // choice.
                    itemId = curatedListItem.getId();
                    // Of the negative ids only the favorites id loads anything; any other negative
                    // id changes just the title and itemId.
                    if (curatedListItem.getId() < 0) {
                        if (curatedListItem.getId() == Featured.Favorites.value) {
                            loadFavorites();
                            return;
                        }
                    } else {
                        retrieveCurratedWeatherStations(curatedListItem.getId());
                    }
                }
            });
        }
        // The item is passed on to the parent in every case, including after showing the dialog.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onDestroy() {
        // The dialog is dismissed so it does not stay open once the fragment is destroyed.
        if (featuredListDialog != null) {
            featuredListDialog.dismiss();
        }
        super.onDestroy();
    }

    @Override
    public void onSaveInstanceState(Bundle toSave) {
        // Written with the same key that onActivityCreated reads.
        toSave.putInt("nl.daldevio.android.defaulfavoritefragment.curatedlistitem", itemId);
        super.onSaveInstanceState(toSave);
    }

    /**
     * Retrieves the featured list with the given ID on a background thread
     *
     * @param id The ID of the List to retireve from Featured
     */
    final void retrieveCurratedWeatherStations(final int id) {

        // The request runs off the main thread because it does network input and output.
        Thread thread = new Thread() {
            public void run() {
                try {
                    ConnectionInfo conn = DaldeVioApplication.getInstance().getConnectionInfo();
                    final CuratedListResponse response = new CuratedListRequest(conn, id).execute();
                    // populate changes views, so the response is posted to the main looper;
                    // populate returns early if the fragment has lost its activity by then.
                    new Handler(Looper.getMainLooper()).post(new Runnable() {

                        @Override
                        public void run() {
                            populate(response.getWeatherStations());
                        }
                    });
                } catch (final IOException e) {
                    // On failure the error is only printed and the list keeps showing what it had.
                    e.printStackTrace();
                }
            }
        };
        thread.start();
    }

}
