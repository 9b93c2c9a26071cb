/*
 * Hosts the geofence settings screen with up navigation and an info item that shows the stored geo
 * log in a scrolling dialog, from which the log can be shared or, through a confirmation listener,
 * cleared.
 */
package nl.daldevio.android.geo;

import android.app.AlertDialog;
import android.os.Bundle;
import androidx.appcompat.app.ActionBar;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.Iterator;
import java.util.TreeSet;

import nl.daldevio.android.R;
import nl.daldevio.android.application.DaldeVioApplication;
import nl.daldevio.android.device.FragmentActivity;

public class GeoSettingsPreferencesActivity extends FragmentActivity
{
    @Override
    protected void onCreate(final Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setTitle(R.string.geo_prefs_title);
        getSupportActionBar().setTitle(R.string.geo_prefs_title);
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_HOME | ActionBar.DISPLAY_SHOW_TITLE);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item)
    {
        switch (item.getItemId())
        {
            case android.R.id.home:
                onBackPressed();
                break;
            case R.id.menu_info:
                final StringBuilder builder = new StringBuilder();
                // The TreeSet sorts entries in natural string order and drops duplicates; each
                // entry is followed by a blank line.
                final TreeSet<String> sortedLog = new TreeSet<>(DaldeVioApplication.getInstance().getSettings().getGeoLog());
                Iterator<String> i = sortedLog.iterator();
                while (i.hasNext()) {
                    builder.append(i.next() + "\n\n");
                }

                // logAsString is taken before the placeholder is appended, so an empty log shows
                // "No log to show" while Share receives an empty string.
                String logAsString = builder.toString();
                if(logAsString.isEmpty()) {
                    builder.append("No log to show");
                }

                // Placing the text in a ScrollView lets a long log scroll inside the dialog.
                final ScrollView scrollPane = new ScrollView(getApplicationContext());
                final TextView text = new TextView(getApplicationContext());
                text.setPadding(20,30,20,30);
                text.setText(builder.toString());
                text.setTextSize(9);
                scrollPane.addView(text);

                final AlertDialog.Builder alert = new AlertDialog.Builder(this).setTitle(R.string.location_debug_title).setView(scrollPane);
                alert.setNegativeButton("Share", new ShareLogListener(this, logAsString));
                alert.setNeutralButton("Clear log", new  ConfirmClickListener(this));
                alert.show();
                break;
        }
        // Returns true for every item id, including ids not handled above, so no selection reaches
        // the superclass.
        return true;
    }


    @Override
    public boolean onCreateOptionsMenu(final Menu menu)
    {
        getMenuInflater().inflate(R.menu.location_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }
}
