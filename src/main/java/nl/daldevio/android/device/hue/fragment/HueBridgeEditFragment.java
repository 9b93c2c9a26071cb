/*
 * Shows a Hue bridge's bulbs as checkable preferences and keeps the app's switch devices in step
 * with the bulbs the user selects. onActivityCreated loads the bridge and the existing HueLight
 * devices into lightsById, shows a loading row and starts HueUserDataTask. showBulbs builds one
 * BulbCheckBoxPreference per bridge bulb and pre-checks those already known as lights. Saving runs
 * syncBulbs, which compares the bridge's bulbs with lightsById through computeSyncActions and
 * queues add, edit and remove requests on one SynchronizeHueTask. The refind preference reopens
 * the add screen for this bridge, and the delete menu item asks for confirmation in a dialog.
 */
package nl.daldevio.android.device.hue.fragment;

import android.graphics.Color;
import android.os.Bundle;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.preference.Preference;
import androidx.preference.PreferenceCategory;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import nl.daldevio.android.R;
import nl.daldevio.android.api.devices.edit.DeviceEditTask;
import nl.daldevio.android.application.DaldeVioApplication;
import nl.daldevio.android.device.AbstractDeviceEditFragment;
import nl.daldevio.android.device.hue.task.HueUserDataTask;
import nl.daldevio.android.device.hue.task.SynchronizeHueTask;
import nl.daldevio.android.preference.LoadingPreference;
import nl.daldevio.library.device.Switch;
import nl.daldevio.library.device.generic.DaldeVioDevice;
import nl.daldevio.library.hue.HueBridge;
import nl.daldevio.library.hue.HueBulb;
import nl.daldevio.library.hue.HueLight;
import nl.daldevio.library.io.request.device.huebridge.HueSwitchAddRequest;
import nl.daldevio.library.io.request.device.swtch.SwitchEditRequest;
import nl.daldevio.library.io.request.device.swtch.SwitchRemoveRequest;

/**
 * Edit fragment for a Philips Hue Bridge.<br/>
 * From here, bulbs can be enabled/disabled as switches.
 */
public final class HueBridgeEditFragment extends
        AbstractDeviceEditFragment {

    private Menu menu;


    /**
     * Action codes stored as values in syncActions; the same numbers appear in the
     * computeSyncActions log lines.
     */
    final private int actionEdit = 0;
    final private int actionRemove = 1;
    final private int actionAdd = 2;

    String logTag = HueBridgeEditFragment.class.getSimpleName();

    Preference synchronizePref = null;
    private PreferenceCategory lightsCategory = null;
    private LoadingPreference loadingPref = null;
    private Preference refindPref = null;
    private Preference editDescriptionPref = null;
    private Preference huecountPref = null;

    /**
     * Built by showBulbs and displayed by refreshBulbPreferences; null until the bulbs arrive.
     */
    ArrayList<Preference> bulbPreferences = null;
    /**
     * Bridge bulbs keyed by id, as passed to showBulbs; computeSyncActions and syncBulbs read it,
     * so both need showBulbs to have run first.
     */
    HashMap<Integer, HueBulb> bridgeBulbs = null;
    /**
     * The app's existing HueLight devices keyed by getLightID, rebuilt by loadLights; these are
     * compared against bridgeBulbs.
     */
    HashMap<Integer, HueLight> lightsById = null;
    /**
     * Maps each bulb id to its action code from the last computeSyncActions run; ids that need no
     * change have no entry.
     */
    HashMap<Integer, Integer> syncActions = null;
    private Set<Integer> allBulbIds = null;

    HueBridge bridge = null;

    /**
     * Controls whether updateSaveMenu enables the save item; reset to false before the bulb list
     * is reloaded.
     */
    boolean changed = false;
    private DaldeVioApplication app = DaldeVioApplication.getInstance();

    /* (non-Javadoc)
     * @see androidx.fragment.app.Fragment#onActivityCreated(android.os.Bundle)
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        bridge = (HueBridge)getDevice();
        // A null device means the bridge no longer exists, and the screen is then left without
        // lights or a data request.
        if (bridge == null) {
            //return when it doesn't exist anymore.
            return;
        }
        Log.d(logTag, "activity created. Arguments: "+getArguments());
        //just for debugging
        ActionBar actionBar = ((AppCompatActivity)getActivity()).getSupportActionBar();
        //enable home button:
        actionBar.setDisplayHomeAsUpEnabled(true);
        // lightsCategory and loadingPref are created only in populateViews, so the steps below
        // depend on populateViews having already run.
        loadLights();
        //retrieve online devices
        changed = false;
        // Replaces any earlier bulb rows with the loading row until UserDataCallback handles the
        // bridge's response.
        lightsCategory.removeAll();
        lightsCategory.addPreference(loadingPref);
        HueUserDataTask userDataTask = new HueUserDataTask(bridge.getIp(),bridge.getUsername(), new UserDataCallback(this));
        userDataTask.execute();
    }


    @Override
    protected void populateViews() {
        setPreferenceScreen(getPreferenceManager()
                .createPreferenceScreen(getActivity()));

        refindPref = new Preference(getActivity());
        refindPref.setTitle(R.string.prefs_hue_refind);
        refindPref.setIcon(R.drawable.ic_action_discover);
        refindPref.setSummary(getString(R.string.prefs_hue_refind_sum, refindPref.getTitle()));
        refindPref  //
                .setOnPreferenceClickListener(new AddBridgeClickListener(
                        this));

        synchronizePref = new Preference(getActivity());
        // Disabled until showBulbs receives the bridge's bulbs, because syncing needs bridgeBulbs.
        synchronizePref.setEnabled(false);
        synchronizePref.setTitle(R.string.synchronize);
        synchronizePref.setIcon(R.drawable.ic_action_synchronize);
        synchronizePref.setSummary(R.string.prefs_hue_synchronize_sum);
        synchronizePref  //
                .setOnPreferenceClickListener(new PreferenceClickListener(this));


        lightsCategory = new PreferenceCategory(getActivity());
        lightsCategory.setTitle(R.string.lights);

        loadingPref = new LoadingPreference(getActivity());
        loadingPref.setKey("lights_loading");
        loadingPref.setTitle(R.string.verifying);

        getPreferenceScreen().addPreference(refindPref);
        editDescriptionPref = new Preference(getActivity());
        editDescriptionPref.setSummary(getString(R.string.prefs_hue_edit_description, refindPref.getTitle()));
        getPreferenceScreen().addPreference(editDescriptionPref);
        huecountPref = new Preference(getActivity());
        updateHueCountSummary();
        getPreferenceScreen().addPreference(huecountPref);
        getPreferenceScreen().addPreference(lightsCategory);
        lightsCategory.addPreference(loadingPref);

    }

    final void updateHueCountSummary() {
        // The format arguments are the current switch count, the fixed 55, the number of loaded
        // Hue lights and 55 minus the switch count. For example, 12 switches and 3 lights give 12,
        // 55, 3, 43, and the light count is 0 before loadLights runs.
        huecountPref.setSummary(getString(R.string.prefs_hue_edit_huecounts,
                        countSwitches(), 55, lightsById != null ? lightsById.size() : 0, 55-countSwitches()
                ));
    }

    final int countSwitches() {
         int result = 0;
        // Counts every Switch among all app devices, not only this bridge's lights.
        for (DaldeVioDevice dev : app.getDevices()) {
            if (dev instanceof Switch) {
                result++;
            }
        }
        return result;
    }

    final void loadLights() {
        // The map is rebuilt from scratch so removed devices drop out; if two devices share a
        // light id, the last one seen is kept.
        lightsById = new HashMap<>();
        //from HW:
        for (DaldeVioDevice dev : app.getDevices()) {
            if (dev instanceof HueLight) {
                lightsById.put(((HueLight) dev).getLightID(), (HueLight) dev);
                Log.d(logTag, "[BULBSWITCH] fromHW: "+((HueLight) dev).getLightID());
            }
        }
    }

    final void syncBulbs() {
        // Requires bridgeBulbs from showBulbs; computeSyncActions runs first so that syncActions
        // matches the current selection.
        computeSyncActions();
        Log.d(logTag, "[BULBSYNC] STARTING SYNC");
        SynchronizeHueTask task = new SynchronizeHueTask(getActivity(), new BulbsRefreshCallback(this));

        Set<Map.Entry<Integer, Integer>> entries = syncActions.entrySet();
        for (Map.Entry<Integer, Integer> entry : entries) {
            int bulbID = entry.getKey();
            int actionType = entry.getValue();
            Log.d(logTag, "[BULBSYNC] "+bulbID+" action: "+actionType);
            if (actionType == actionAdd) {
                //new bulb
                HueBulb source = bridgeBulbs.get(bulbID);

                Log.d(logTag, "[BULBSYNC] "+bulbID+" ADD");
                // A new switch copies the bulb's name, hue, saturation, brightness and status from
                // the bridge.
                task.queueRequest(new HueSwitchAddRequest(app.getConnectionInfo(), bridge.getId(), bulbID, source.getName(), source.getHue(), source.getSat(), source.getBri(), source.getStatus()));

            } else if (actionType == actionEdit){
                Log.d(logTag, "[BULBSYNC] "+bulbID+" EDIT");
                // Renames the local HueLight in place before queuing it, so the app's copy carries
                // the bridge name when the request is built.
                lightsById.get(bulbID).setName(bridgeBulbs.get(bulbID).getName());
                task.queueRequest(new SwitchEditRequest(app.getConnectionInfo(), lightsById.get(bulbID)));
            } else if (actionType == actionRemove){
                Log.d(logTag, "[BULBSYNC] "+bulbID+" REMOVE");
                // Removal sends the existing local light; the remove action is given only to ids
                // present in lightsById.
                task.queueRequest(new SwitchRemoveRequest(app.getConnectionInfo(), lightsById.get(bulbID)));
            }
        }

        // Shown even when syncActions is empty, in which case no requests are queued.
        task.show();
    }

    /**
     * Takes the union of ids from both maps and gives each id at most one action. Edit applies
     * when a bulb and a light both exist and their names differ; add applies when only a bulb
     * flagged to synchronize exists; remove applies when a light exists but its bulb is missing or
     * not flagged. Example: flagged bulb 1 named Desk with light 1 named Lamp gives edit, flagged
     * bulb 2 without a light gives add, and light 3 with no bulb gives remove.
     */
    final void computeSyncActions() {
        //computes the sync actions based on 2 sources.
        syncActions = new HashMap<>();

        allBulbIds = new HashSet<>();

        //add all bulbs from the 2 sources to our set
        for (Map.Entry<Integer, HueBulb> dev : bridgeBulbs.entrySet()) {
            // The bulb's own id is used here, but bulbs are looked up by map key below, so the two
            // must match.
            allBulbIds.add(dev.getValue().getId());
        }
        for (Map.Entry<Integer, HueLight> entry : lightsById.entrySet()) {
            allBulbIds.add(entry.getValue().getLightID());
        }


        //now the actions can be computed
        Log.d(logTag, "[BULBALL] Logging all bulbs");
        for (Integer id : allBulbIds) {
            Log.d(logTag, "[BULBALL] "+id);
        }

        //then add corresponding actions
        for (Integer id : allBulbIds) {
            HueBulb fromBridge = bridgeBulbs.get(id);
            HueLight fromHW = lightsById.get(id);

            boolean hasLight = fromHW != null;
            // A bulb counts only when its shouldSynchronize flag is set; showBulbs sets that flag
            // for bulbs already known as lights.
            boolean hasBulb = fromBridge != null && fromBridge.shouldSynchronize();
            if (hasBulb && hasLight) {
                // When the names are equal, no request is needed and the id gets no entry.
                if (!fromHW.getName().equals(fromBridge.getName())) {
                    Log.d(logTag, "[BULB] "+id+" given action 0");
                    syncActions.put(id, actionEdit);
                }
            } else if (hasBulb) {
                Log.d(logTag, "[BULB] "+id+" given action 2");
                syncActions.put(id, actionAdd);
            } else if (hasLight) {
                Log.d(logTag, "[BULB] "+id+" given action 1");
                syncActions.put(id, actionRemove);
            }
        }

    }

    final void refreshBulbPreferences() {
        // Clears the category, loading row included, before adding the current bulb rows.
        lightsCategory.removeAll();
        for (Preference bPref : bulbPreferences) {
            lightsCategory.addPreference(bPref);
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.edit_menu, menu);
        // Stored for updateSaveMenu, which needs this assignment to have happened before it is
        // called.
        this.menu = menu;
        updateSaveMenu();
    }

    final void updateSaveMenu() {
        menu.findItem(R.id.menu_save).setEnabled(changed);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Log.d(logTag, "optinitem clicked");
        switch (item.getItemId()) {
            case R.id.menu_save:
                syncBulbs();
                break;
            case R.id.menu_delete:
                // The dialog's buttons are handled by CancelClickListener and by
                // RemoveDeviceClickListener with this device.
                final DaldeVioDevice device = getDevice();
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setTitle(String.format(getString(R.string.device_remove_title),
                        device.getName()));
                builder.setMessage(String.format(getString(R.string.device_remove_message),
                        device.getName()));
                builder.setCancelable(true);

                builder.setNegativeButton(R.string.cancel, new CancelClickListener(this));
                builder.setPositiveButton(R.string.remove, new RemoveDeviceClickListener(this, device));
                dialog = builder.create();
                dialog.show();
                // Returns as soon as the dialog is shown; the other cases break out and also
                // return true.
                return true;

            case android.R.id.home:
                getActivity().onBackPressed();
                break;
            default:
                break;
        }

        return true;
    }

    /**
     * Shows the bulbs found on the bridge as checkable preferences.
     */
    final void showBulbs(HashMap<Integer, HueBulb> bulbs) {
        // Lights are reloaded first so that the pre-checked rows reflect the current device list.
        loadLights();
        bridgeBulbs = bulbs;
        synchronizePref.setEnabled(true);
        bulbPreferences = new ArrayList<>();
        for (Map.Entry<Integer, HueBulb> entry : bulbs.entrySet()) {
            HueBulb bulb = entry.getValue();
            Log.d(logTag, "[BULB] " + bulb.getId() + " name " + bulb.getName());
            // Rows are built only while the fragment is attached; a detached fragment ends up with
            // an empty list.
            if (getActivity() != null) {
                BulbCheckBoxPreference bulbPref = new BulbCheckBoxPreference(getActivity(), bulb);
                bulbPref.setOnPreferenceChangeListener(new PreferenceChangeListener(this));
                // Dimmer-only bulbs get a dimmer icon and all others get a switch icon.
                if (bulb.isDimmerOnlyMode()) {
                    bulbPref.setIcon(R.drawable.ic_action_dimmer);
                } else {
                    bulbPref.setIcon(R.drawable.ic_action_switch);
                }
                Log.d(logTag, "keyset " + lightsById.keySet().toString());
                // Matching uses the map key, the same key computeSyncActions uses to look up
                // bulbs.
                if (lightsById.containsKey(entry.getKey())) {
                    // bulb is already known as a switch
                    Log.d(logTag, "key found: " + entry.getKey());
                    bulbPref.setDefaultValue(true);
                    bulbPref.setChecked(true);
                    // Flagging bulbs that are already known means a save without changes keeps
                    // their lights instead of removing them.
                    bulb.setShouldSynchronize(true);
                    bulbPref.setTitleColor(Color.parseColor("#4198EC"));
                }
                bulbPref.setTitle(entry.getValue().getName());
                bulbPreferences.add(bulbPref);
            }
        }
        refreshBulbPreferences();
    }

    final int countAddActions() {
        // Requires syncActions from computeSyncActions; counts the ids that were given actionAdd.
        int result = 0;
        for (Map.Entry<Integer, Integer> entry : syncActions.entrySet()) {
            if (entry.getValue() == actionAdd) {
                result++;
            }
        }
        return result;
    }

    final int countRemoveActions() {
        // Requires syncActions from computeSyncActions; counts the ids that were given
        // actionRemove.
        int result = 0;
        for (Map.Entry<Integer, Integer> entry : syncActions.entrySet()) {
            if (entry.getValue() == actionRemove) {
                result++;
            }
        }
        return result;
    }

    final void showMaxReachedDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.prefs_hue_max_reached_title);
        builder.setMessage(R.string.prefs_hue_max_reached);
        builder.setPositiveButton(R.string.dialog_done, null);
        builder.show();
    }

    static int getMaxSwitches() {
        // Returns the same 55 that updateHueCountSummary uses.
        return 55;
    }

    @Override
    protected boolean canSave() {
        // Returns false, and createEditTask returns null; the save item runs syncBulbs from
        // onOptionsItemSelected instead.
        return false;
    }

    @Override
    protected DeviceEditTask createEditTask() {
        return null;
    }

    @Override
    protected String getProgressTitle() {
        return null;
    }

    @Override
    protected String getProgressMessage() {
        return null;
    }

    @Override
    protected String getSuccessMessage() {
        return null;
    }

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {

    }
}
