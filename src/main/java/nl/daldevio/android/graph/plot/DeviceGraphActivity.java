/*
 * Activity that shows one graph fragment full screen for a device read from its intent extras. It
 * picks the fragment subclass from the device type and places it in the content frame. The
 * fragment gets the intent extras, the page to open and a flag that hides its expand button. The
 * open page is saved on rotation and used again on recreate, and the share menu item passes the
 * root view to ShareDialog with a timestamped caption.
 */
package nl.daldevio.android.graph.plot;

import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.ShareActionProvider;
import androidx.appcompat.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;

import java.text.SimpleDateFormat;
import java.util.Date;

import nl.daldevio.android.R;
import nl.daldevio.android.device.DeviceReferenceHelper;
import nl.daldevio.android.graph.fragment.EnergyLinkItemPlotFragment;
import nl.daldevio.android.graph.fragment.RainMeterPlotFragment;
import nl.daldevio.android.graph.fragment.ThermometerPlotFragment;
import nl.daldevio.android.graph.fragment.UvmeterPlotFragment;
import nl.daldevio.android.graph.fragment.WattcherPlotFragment;
import nl.daldevio.android.graph.fragment.WindGraphFragment;
import nl.daldevio.android.graph.fragment.EnergyLinkPlotFragment;
import nl.daldevio.android.share.ShareDialog;
import nl.daldevio.library.device.generic.DaldeVioDevice;

public class DeviceGraphActivity extends AppCompatActivity implements ShareActionProvider.OnShareTargetSelectedListener {

    /**
     * Set in onCreate; stays null when onCreate finishes early.
     */
    private BaseGraphFragment fragment;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.content_frame_onepane);
        // Get a support ActionBar corresponding to this toolbar
        Toolbar actionBar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(actionBar);
        DaldeVioDevice device = getDevice();
        // With no device, or no fragment type for its device type, the activity closes at once.
        if (device == null) {
            finish();
            return;
        }
        fragment = getGraphFragment(device);
        if (fragment == null) {
            finish();
            return;
        }
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_TITLE | ActionBar.DISPLAY_SHOW_HOME);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        this.setTitle(getString(R.string.graphs_for_device, device.getName()));

        // The page comes from the intent, but saved state takes priority when the activity is
        // recreated.
        int position = getIntent().getIntExtra("nl.daldevio.graph.position", 0);
        if (bundle != null) {
            if (bundle.containsKey("nl.daldevio.graph.position")) {
                position = bundle.getInt("nl.daldevio.graph.position");
            }
        }
        Bundle args = new Bundle();
        // Copies every intent extra, so keys set by the caller, such as the page index from
        // openFullscreen, reach the fragment.
        args.putAll(getIntent().getExtras());
        args.putInt("nl.daldevio.graph.position", position);
        args.putBoolean("nl.daldevio.graph.hideExpand", true);
        args.putParcelable("nl.daldevio.device", getIntent().getParcelableExtra("nl.daldevio.device"));
        fragment.setArguments(args);
        FragmentManager fm = getSupportFragmentManager();

        FragmentTransaction ft = fm.beginTransaction();
        // replace swaps out any fragment already in the frame, including one the system restored
        // on recreate, for this new instance.
        ft.replace(R.id.content_frame, fragment);
        ft.commit();
    }

    protected DaldeVioDevice getDevice() {
        return DeviceReferenceHelper.getDeviceFromBundle(getIntent().getExtras());
    }

    protected BaseGraphFragment getGraphFragment(DaldeVioDevice device) {
        // Only the device types listed here have graphs; any other type returns null and onCreate
        // finishes.
        switch (device.getDeviceType()) {
            case EnergyMeter:
                return new WattcherPlotFragment();
            case EnergyLink:
                // EnergyLink uses the per-item fragment only when the extras carry a data type.
                // That fragment gets the extras now, and onCreate sets its arguments again later.
                if (EnergyLinkItemPlotFragment.getDataType(getIntent().getExtras()) == null) {
                    return new EnergyLinkPlotFragment();
                } else {
                    EnergyLinkItemPlotFragment energyLinkItemPlotFragment = new EnergyLinkItemPlotFragment();
                    energyLinkItemPlotFragment.setArguments(getIntent().getExtras());
                    return energyLinkItemPlotFragment;
                }
            case RainMeter:
                return new RainMeterPlotFragment();
            case Thermometer:
                return new ThermometerPlotFragment();
            case UvMeter:
                return new UvmeterPlotFragment();
            case WindMeter:
                return new WindGraphFragment();
            default:
                break;
        }
        return null;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Respond to the action bar's Up/Home button
        if (item.getItemId() == android.R.id.home) {
            // Up works like Back, returning to whatever screen opened this one.
            onBackPressed();
            return true;
        }
        if (item.getItemId() == R.id.menu_share) {
            // After sharing, the item still falls through to the superclass handler.
            shareScreen();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        if (fragment != null) {
            if (fragment.getViewPager() != null) {
                // Uses the same key that onCreate reads back.
                bundle.putInt("nl.daldevio.graph.position", fragment.getViewPager().getCurrentItem());
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The share item is added in code, not inflated from a menu resource.
        menu.add(0,R.id.menu_share,0,getString(R.string.menu_share)).setIcon(R.drawable.ic_action_share).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
        return super.onCreateOptionsMenu(menu);
    }

    public void shareScreen() {
        String deviceName = getDevice().getName();
        // Both the creator tag and the file name use a minute-precision timestamp in the default
        // locale and time zone.
        String creatorTag = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
        String fileName = getString(R.string.generated_by_daldevio_nl_on) + " " + new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
        ShareDialog.shareRootView(this, deviceName, "", creatorTag, new ShareFileCallback(this,deviceName,fileName));
    }

    @Override
    public boolean onShareTargetSelected(ShareActionProvider source, Intent intent) {
        // Returns false, leaving the launch to the provider.
        return false;
    }
}
