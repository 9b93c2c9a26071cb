package nl.daldevio.android.weather.station;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;

import nl.daldevio.android.R;

/**
 * Activity hosting a {@link WeatherStationDetailFragment} that shows the
 * details of a single weather station.
 */
public class WeatherStationDetailActivity extends AppCompatActivity {

    public static String TAG = "WeatherStationDetailActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.content_frame);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        // Non-null because the toolbar was set as the action bar on the line above.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_menu);
        setTitle(R.string.weatherstation_details_title);

        // In a two-pane layout, pass the extras and fragment state back to
        // the caller and close this activity.
        if (findViewById(R.id.secondary_frame) != null) {
            Log.d(TAG, "secondary frame != null");
            Intent resultData = new Intent();
            resultData.putExtra("nl.daldevio.fragment.layout_change", true);
            resultData.putExtras(getIntent().getExtras());
            if (savedInstanceState != null) {
                // Reads the state that onSaveInstanceState stored under this same key. The two key
                // strings must stay identical.
                resultData.putExtra("nl.daldevio.fragment.state", (Parcelable) savedInstanceState.getParcelable("nl.daldevio.fragment.state"));
            } else {
                // Stores an explicit null so the key is always present in the result.
                resultData.putExtra("nl.daldevio.fragment.state", (Parcelable) null);
            }
            // If the restored fragment stayed in place, it would be re-created along with this
            // activity just before it finishes.
            Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.content_frame);
            if (fragment != null) {
                // Remove fragment if already added
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                transaction.remove(fragment);
                transaction.commit();
            }

            // The result carries the original extras, the layout-change flag and the saved
            // fragment state back to the caller.
            setResult(RESULT_OK, resultData);
            finish();
            return;
        }

        // savedInstanceState is non-null when there is fragment state
        // saved from a previous configuration of this activity.
        // In this case, the fragment will automatically be re-added
        // to its container so we don't need to manually add it.
        if (savedInstanceState == null) {
            // Create the detail fragment and add it to the activity using a
            // fragment transaction.
            Fragment fragment = new WeatherStationDetailFragment();
            // The fragment receives the launching intent's extras unchanged as its arguments.
            fragment.setArguments(getIntent().getExtras());
            // The key may be present with a null value. Passing null here simply leaves the
            // fragment without initial state.
            if (getIntent().hasExtra("nl.daldevio.fragment.state")) {
                fragment.setInitialSavedState((Fragment.SavedState) getIntent().getParcelableExtra("nl.daldevio.fragment.state"));
            }
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            // Replace, not add, so the container never holds two detail fragments.
            transaction.replace(R.id.content_frame, fragment);
            transaction.commit();
        }

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saving the fragment's state explicitly lets onCreate return it to the caller when the
        // layout changes to two panes.
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.content_frame);
        if (fragment != null) {
            outState.putParcelable(
                    "nl.daldevio.fragment.state",
                    getSupportFragmentManager().saveFragmentInstanceState(fragment));
        } else {
            outState.putParcelable("nl.daldevio.fragment.state", null);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            // Home finishes this activity instead of navigating up through the parent stack.
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
