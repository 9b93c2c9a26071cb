package nl.daldevio.android.device;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.ListFragment;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.view.ActionMode;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import nl.daldevio.android.MainActivity;
import nl.daldevio.android.R;
import nl.daldevio.android.alert4home.TriggerHelper;
import nl.daldevio.android.api.TaskResult;
import nl.daldevio.android.api.devices.action.DeviceActionListener;
import nl.daldevio.android.api.discovery.InitializationState;
import nl.daldevio.android.application.DaldeVioApplication;
import nl.daldevio.android.data.devices.DeviceList;
import nl.daldevio.android.data.devices.json.DeviceCategory;
import nl.daldevio.android.device.loxx.LoxxDialogs;
import nl.daldevio.android.fragment.FragmentRestorer;
import nl.daldevio.android.list.RowHolder;
import nl.daldevio.android.list.rows.ListRow;
import nl.daldevio.library.device.Camera;
import nl.daldevio.library.device.Sensor;
import nl.daldevio.library.device.generic.DaldeVioDevice;
import nl.daldevio.library.hue.HueBridge;
import nl.daldevio.library.io.exceptions.IOException;
import nl.daldevio.library.io.request.device.DeviceActionRequest;
import nl.daldevio.library.io.request.device.DeviceRemoveRequest;
import nl.daldevio.library.io.request.device.loxx.LoxxOpenRequest;
import nl.daldevio.library.io.request.device.smartledlight.SmartLedLightSetRequest;

/**
 * Shows a list of all devices currently known to the application.
 */
public abstract class DeviceListFragment extends ListFragment implements View.OnClickListener, SeekBar.OnSeekBarChangeListener, FragmentRestorer, DeviceActionListener {

    // region :: Fields

    /**
     * The list view showing the devices
     */
    public ListView listView;

    /**
     * The application instance
     */
    protected DaldeVioApplication app;

    /**
     * The adapter currently used for the list of Devices
     */
    public DeviceListAdapter adapter;

    /**
     * Whether the list is currently shown instead of the progress view
     */
    boolean listShown;

    /**
     * The container holding the progress views
     */
    LinearLayout progressContainer;

    /**
     * The container holding the list
     */
    FrameLayout listContainer;

    /**
     * Receiver for status updates
     */
    private BroadcastReceiver statusReceiver;

    /**
     * Receiver for initialization progress updates
     */
    private BroadcastReceiver progressReceiver;

    /**
     * The actionmode that is currently being display (e.g. remove, edit, favorite)
     */
    protected ActionMode actionMode = null;

    /**
     * The dialog shown to the user when an action is taking place
     */
    ProgressDialog progressDialog = null;

    /**
     * The text view showing the initialization progress
     */
    private TextView progressText = null;

    /**
     * The list of expanded categories, if the current fragment supports this
     */
    private ArrayList<DeviceCategory> expandedCategories = new ArrayList<DeviceCategory>();

    // endregion

    // region :: Methods

    // Sets the content state directly.
    private void setContentShown(boolean shown) {
        // Repeated calls with the current state return early and leave the views untouched.
        if (listShown == shown) {
            return;
        }
        listShown = shown;
        // Before onCreateView the containers are null. Then only the flag changes, so a later call
        // with the same value will not apply visibility.
        if (progressContainer != null && listContainer != null) {
            if (shown) {
                progressContainer.setVisibility(View.GONE);
                listContainer.setVisibility(View.VISIBLE);
            } else {
                progressContainer.setVisibility(View.VISIBLE);
                // INVISIBLE rather than GONE keeps the list container's layout space while the
                // progress views are shown.
                listContainer.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Both variants go through setContentShown, which never animates, and use this fragment's own
     * containers.
     */
    @Override
    public void setListShown(boolean shown) {
        setContentShown(shown);
    }

    @Override
    public void setListShownNoAnimation(boolean shown) {
        setContentShown(shown);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.list_content, container, false);
        LinearLayout emptyView = (LinearLayout)rootView.findViewById(android.R.id.empty);
        listView = (ListView)rootView.findViewById(android.R.id.list);
        listContainer = (FrameLayout)rootView.findViewById(R.id.listContainer);
        progressContainer = (LinearLayout)rootView.findViewById(R.id.progressContainer);
        // Reset for every new view so a flag left over from an earlier view cannot make
        // setContentShown skip the new containers.
        listShown = false;

        // Add our own view to the empty container
        View contentView = inflater.inflate(R.layout.empty_devices, null, false);
        emptyView.addView(contentView);

        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        app = DaldeVioApplication.getInstance();
        Log.d("DeviceListF", "Saved Instance: " + savedInstanceState);
        // Restored before the adapter is built. The row factory then sees the saved expanded
        // categories on the first layout.
        if (savedInstanceState != null && savedInstanceState.containsKey("nl.daldevio.expanded")) {
            expandedCategories = (ArrayList<DeviceCategory>)savedInstanceState.getSerializable("nl.daldevio.expanded");
        }

        // If the device list cannot be read, an empty adapter is used, so the list never has a
        // null adapter. A later status update fills it.
        try {
            adapter = createAdapter();
        } catch (IOException e) {
            e.printStackTrace();
            adapter = new DeviceListAdapter(getActivity(), new ArrayList<DaldeVioDevice>(), this.createFilter());
        }

        NavigationUtils.styleListDivider(this);
        setListAdapter(this.adapter);

        // Do we need to restore a fragment?
        if (getArguments() == null || !getArguments().containsKey("nl.daldevio.menu.active"))
            throw new RuntimeException("No menu item was provided to " + this.getClass().getSimpleName() + ".");
        // Runs only on first creation. After recreation, saved instance state is used instead, so
        // the detail screen is not opened a second time.
        if (savedInstanceState == null && getArguments().containsKey("nl.daldevio.fragment.restore")) {
            this.restoreFragment(getArguments());
        }

        Log.d("DeviceListF", "Created. Device list is: " + ((app.getDevices() == null) ? "null" : "present"));

        // Check if we have a device list
        if (app.getDevices() == null) {
            setListShownNoAnimation(false);
        } else {
            setListShownNoAnimation(true);
        }
    }

    /**
     * Updates the progress text in this fragment
     */
    @SuppressLint("WrongViewCast")
    private void updateProgressText() {
        // The lookup is cached in progressText. It does nothing while the fragment has no view.
        if (this.progressText == null && this.getView() != null) {
            // We need a view
            this.progressText = (TextView)this.getView().findViewById(R.id.progress);
            // The view is created only when the layout has no R.id.progress and there is a
            // progress container to hold it.
            if (this.progressText == null && progressContainer != null) {
                // Apparently, we couldn't find it
                this.progressText = new TextView(getActivity());
                this.progressText.setId(R.id.progress);
                this.progressText.setLayoutParams(new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT));
                // Padding is in raw pixels, not density-independent units.
                this.progressText.setPadding(0, 4, 0, 0);
                this.progressText.setGravity(Gravity.CENTER);
                this.progressContainer.addView(this.progressText);
            }
        }

        if (this.progressText != null) {
            // Apply the string
            this.progressText.setText(progressMessageFor(((MainActivity)this.getActivity()).getInitProgress()));
        }
    }

    /**
     * Get the progress message for the specified progress step
     * @param step The InitializationState step you wish the new progress message for
     * @return The new progress message for the progress
     */
    private String progressMessageFor(InitializationState.Step step) {
        // Do we need to do anything?
        if (!this.isVisible() || step == null) return "";

        // Some steps share one message. Any step not listed falls back to the generic loading
        // text.
        switch (step) {
            case DiscoveringDaldeVio:
                return getString(R.string.init_progress_discovery);
            case InitialHandshake:
            case Handshaking:
                return getString(R.string.init_progress_handshake);
            case UpdatingFirmware:
                return getString(R.string.init_progress_fwupdate);
            case WaitingForFirmwareCompletion:
                return getString(R.string.init_progress_fwwait);
            case ReceivingDeviceList:
                return getString(R.string.init_progress_devicelist);
            case Done:
                return getString(R.string.loading);
            case DiscoveryDisabled:
                return getString(R.string.init_failed_connect_title);
            case SettingTime:
                return getString(R.string.init_progress_time);
            case CloudAttemptDirectHandshake:
                return getString(R.string.init_progress_attempt_direct);
            case CloudForced:
                return getString(R.string.init_progress_cloud_use);
            case CloudCheck:
            case CloudInitialize:
                return getString(R.string.init_progress_cloud_init);
            default:
                return getString(R.string.loading);
        }
    }

    /**
     * Calling this method will allow the fragment to restore a detail or edit fragment whose state may be waiting.
     *
     * @param args The arguments bundle for the current fragment. If restoring a fragment state is requested, it is
     *             present in this args bundle.
     */
    @Override
    public void restoreFragment(Bundle args) {
        // Both the device reference and the operation must be present, otherwise nothing is
        // restored.
        if (args != null && args.containsKey("nl.daldevio.device") && args.containsKey("nl.daldevio.device.operation")) {
            // Get the data from the bundle
            DeviceReference reference = args.getParcelable("nl.daldevio.device");
            DeviceEditMode operation = (DeviceEditMode)args.getSerializable("nl.daldevio.device.operation");
            // The device is selected before the detail screen opens so its row is highlighted.
            adapter.setSelectedDevice(DeviceReferenceHelper.getDeviceForReference(reference));

            // Create the requested detail / edit fragment
            Fragment detail;
            Class activity;
            // A null operation throws NullPointerException from this switch. Any other value
            // except Edit and View throws RuntimeException.
            switch (operation) {
                case Edit:
                    detail = DeviceHelper.createEditFragment(reference);
                    activity = DeviceEditActivity.class;
                    break;
                case View:
                    detail = DeviceHelper.createDetailFragment(reference);
                    activity = DeviceDetailsActivity.class;
                    break;
                default:
                    throw new RuntimeException("Unsupported DeviceOperation: " + operation);
            }

            // Set the fragment arguments from the current fragment and restore instance state
            detail.setArguments(args);
            // Keys from this fragment's arguments replace same-named keys in args.
            detail.getArguments().putAll(this.getArguments());
            // With no saved state stored, the detail fragment starts without restored state.
            detail.setInitialSavedState((Fragment.SavedState) args.getParcelable("nl.daldevio.fragment.state"));

            // Launch the detail / edit view
            DeviceHelper.openFragmentInActivity(getActivity(), detail, activity);
        }
    }

    /**
     * Check if the current layout has a second frame to show details for a selected item in
     *
     * @return true if there is a second frame, otherwise false
     */
    public final boolean hasSecondaryFrame() {
        // Check activity object
        if (this.getActivity() == null) {
            // A detached fragment has no layout and reports no secondary frame.
            return false;
        }

        // Check for a secondary view
        return this.getActivity().findViewById(R.id.secondary_frame) != null;
    }
    // endregion

    // region :: Life cycle & interface implementations

    /**
     * Creates the receiver for status updates that is used for this fragment. This method is called whenever the
     * fragment resumes.
     *
     * @return the status receiver to use, for example a new StatusReceiver, or null for none.
     */
    @SuppressWarnings("deprecation")
    public BroadcastReceiver createStatusReceiver() {
        // Subclasses may return null. No status receiver is then registered for that resume.
        return new StatusUpdateReceiver();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Shows the current step right away. It is called again after the progress receiver is
        // registered, so a step reached in between is not missed.
        this.updateProgressText();

        // Register status update listener
        this.statusReceiver = createStatusReceiver();
        if (statusReceiver != null) {
            getActivity().registerReceiver(statusReceiver, new IntentFilter("nl.daldevio.android.STATUS_UPDATED"));
        }

        // Register item click listeners
        this.getListView().setOnItemLongClickListener(
                new DeviceLongClickListener(this));

        // Hightlight the item currently being shown
        Log.d("DeviceListF", "Detail fragment is " + getActivity().getSupportFragmentManager().findFragmentById(R.id.secondary_frame));
        // In a two-pane layout, re-highlights the device whose detail fragment is currently in the
        // secondary frame.
        if (this.hasSecondaryFrame()) {
            Fragment detail = getActivity().getSupportFragmentManager().findFragmentById(R.id.secondary_frame);
            if (detail != null && detail instanceof DeviceProvider) {
                adapter.setSelectedDevice(((DeviceProvider)detail).getDevice());
            }
        }

        // Register the progress receiver
        this.progressReceiver = new ProgressReceiver();
        getActivity().registerReceiver(this.progressReceiver, new IntentFilter("nl.daldevio.android.PROGRESS_UPDATED"));
        this.updateProgressText();
    }

    // Starts the action mode for the given device.
    public final void startDeviceActionMode(DaldeVioDevice device) {
        // Kept so that onStop, onDetach and plain list clicks can finish the mode.
        actionMode = ((AppCompatActivity)getActivity()).startSupportActionMode(new DeviceActionModeCallback(device));
    }

    @Override
    public void onPause() {
        super.onPause();

        // Unregister status update listeners
        try {
            if (this.statusReceiver != null) {
                getActivity().unregisterReceiver(this.statusReceiver);
            }
        } catch (Exception e) {

            //do nothing, it probably wasn't registered to begin with
        }
        try {
            if (this.progressReceiver != null) {
                getActivity().unregisterReceiver(this.progressReceiver);
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onStop() {
        // Did the user press home (screenlocks also call this)?
        if (actionMode != null) {
            // Any open action modes should be stopped immediately
            actionMode.finish();
        }

        super.onStop();
    }

    @Override
    public void onDetach() {
        super.onDetach();

        // Any open action modes should be stopped immediately
        if (actionMode != null) {
            actionMode.finish();
        }

        // Any failure here is swallowed, including one from an activity that is no longer
        // available.
        try {
            if (this.statusReceiver != null)
                getActivity().unregisterReceiver(statusReceiver);
        } catch (Exception e) {
            //do nothing, it probably wasn't registered
        }
        try {
            if (this.progressReceiver != null)
                getActivity().unregisterReceiver(this.progressReceiver);
        } catch (Exception e) {
            //do nothing, it probably wasn't registered
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("nl.daldevio.expanded", expandedCategories);
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        super.onListItemClick(l, v, position, id);

        // A plain tap ends any open action mode before the tap is handled.
        if (actionMode != null) {
            actionMode.finish();
        }
        ListRow item = (ListRow)adapter.getItem(position);

        // Was it a device row?
        if (item instanceof DeviceHolder) {
            Log.d("DeviceListF", "selected device row " + item);
            DaldeVioDevice device = ((DeviceHolder)item).getDevice();

            // Handle the device selection
            if (DeviceHelper.createDetailFragment(new DeviceReference(device)) != null) {
                adapter.setSelectedDevice(device);
                DeviceHelper.openDetailsScreen(getActivity(), device, this.getArguments());
            }
        }
    }

    @Override
    public void onClick(final View view) {
        // Find the view with an Object tag in the list
        View rowView = findTaggedView(view);
        // The clicked view must sit inside a row tagged with both TAG_Object and TAG_ViewHolder.
        ListRow item = (ListRow)rowView.getTag(R.id.TAG_Object);
        RowHolder holder = (RowHolder)rowView.getTag(R.id.TAG_ViewHolder);

        // A category is toggled only from its row root or its collapse icon, not from other child
        // views.
        if (item instanceof CategoryTitleRow && (view == holder.rootView || view == holder.collapseIcon)) {
            // Remove or add the expanded category
            DeviceCategory category = ((CategoryTitleRow)item).getCategory();
            // Toggles membership. contains and remove depend on DeviceCategory equality.
            if (this.expandedCategories.contains(category))
                this.expandedCategories.remove(category);
            else
                this.expandedCategories.add(category);

            // Update the status
            Log.d("AbstrDevListFrag", "Clicked a category");
            // The status broadcast makes StatusUpdateReceiver rebuild the rows using the new
            // expanded set.
            this.getActivity().sendBroadcast(new Intent("nl.daldevio.android.STATUS_UPDATED"));
        } else if (item instanceof DeviceHolder) {
            // Handle the device click
            DaldeVioDevice device = (DaldeVioDevice)((DeviceHolder)item).getDevice();
            if (device == null) return;
            onDeviceRowClicked(device, view, holder);
        }
    }

    /**
     * Called when a view in a device row is clicked by the user. Override this method to handle the click with
     * custom behavior.
     *
     * @param device the device that was clicked
     * @param row the view that was clicked
     * @param viewHolder the viewHolder for the device row that was clicked
     */
    @SuppressWarnings("unused")
    protected void onDeviceRowClicked(DaldeVioDevice device, View row, RowHolder viewHolder) {
    }

    /**
     * Performs an upwards tree traversal to find the first view with an Object tag.
     *
     * @param view The view to start the search from.
     * @return the first view with an Object tag, or null if there is none.
     */
    protected static View findTaggedView(View view) {
        View rowView = view;
        // Walks up the parent chain. It returns null when the top is reached without a tagged
        // view.
        while (rowView != null && rowView.getTag(R.id.TAG_Object) == null) {
            rowView = (View)rowView.getParent();
        }
        return rowView;
    }

    /**
     * Gets the rowItem of a view, searches for the tagged parent view holder (the LinearLayout) and returns the item stored in the tag. If there is no view holder in the view tree, this
     * method returns null.
     */
    protected static ListRow getRowItem(View view) {
        // The tagged row root must be a LinearLayout, otherwise the cast throws.
        LinearLayout rowView = (LinearLayout)findTaggedView(view);
        return (rowView != null && rowView.getTag(R.id.TAG_Object) instanceof ListRow) ? (ListRow)rowView.getTag(R.id.TAG_Object) : null;
    }

    /**
     * @return the list of categories that is currently being shown as an "ungrouped" cell.
     */
    protected final List<DeviceCategory> getExpandedCategories() {
        // Returns the live list, so changes to it are seen directly by the row filter.
        return this.expandedCategories;
    }

    private final class StatusUpdateReceiver extends BroadcastReceiver {
        @SuppressWarnings("deprecation")
        @Override
        public final void onReceive(Context context, Intent i) {
            Log.d("StatusUpdate", "Received status update.");

            // Skip when the adapter isn't set or the app is still restoring its state
            if (adapter == null || getApp().isStateFlag()) {
                return;
            } else if (app.getDevices() != null) {
                // Get the devices from the device list and apply them to the adapter
                List<DaldeVioDevice> devices = null;
                try {
                    // Invalidate and get the devices
                    DeviceList.getInstance().invalidate();
                    devices = DeviceList.getInstance().getDevices2();

                    // Set the new devices and notify
                    adapter.setDevices(devices);
                    adapter.notifyDataSetChanged();
                } catch (IOException e) {
                    // On failure the adapter keeps its previous devices and visibility is left
                    // unchanged.
                    e.printStackTrace();
                    return;
                }

                // Show the list
                if (isVisible())
                    DeviceListFragment.this.setListShown(true);
            }
        }
    }

    /**
     * Broadcast receiver that listens for progress changed events on the DeviceListFragment
     */
    private final class ProgressReceiver extends BroadcastReceiver {
        @Override
        public final void onReceive(Context context, Intent i) {
            // A missing extra gives a null step, which shows empty text.
            InitializationState.Step step = (InitializationState.Step)i.getSerializableExtra("nl.daldevio.init.progress");
            String text = progressMessageFor(step);
            if (isVisible() && progressText != null) {
                // Animate it smoothly
                Animation fadeIn = new AlphaAnimation(0, 1);
                fadeIn.setDuration(1000);
                Animation fadeOut = new AlphaAnimation(1, 0);
                fadeOut.setDuration(1000);
                AnimationSet animation = new AnimationSet(true);
                animation.addAnimation(fadeIn);
                // The new text is set first, then faded in over one second (1000 ms).
                progressText.setText(text);
                progressText.startAnimation(animation);
            }
        }
    }

    @Override
    public void onResult(DeviceActionRequest request, TaskResult result) {
        onDeviceActionResult(request, result);
    }

    public void onDeviceActionResult(DeviceActionRequest request, TaskResult result) {
        // Results that arrive while detached or hidden are dropped completely, including the
        // status broadcast at the end.
        if (getActivity() == null || !this.isVisible()) {
            // Ignore when closing
            return;
        }

        // The progress dialog is closed for every result, whether it succeeded or failed.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        if (result == TaskResult.Success && request instanceof DeviceRemoveRequest) {
            // Get the removed device and remove it from the device list
            DaldeVioDevice device = request.getDevice();
            // The device is removed from the application's list before trigger cleanup and the
            // adapter refresh. That way the refreshed rows no longer contain it.
            device.removeDeviceFromList(app.getDevices());

            // Remove all references to the device from triggers
            TriggerHelper.removeDeviceReferences(device);
            try {
                adapter.setDevices(DeviceList.getInstance().getDevices2());
                adapter.notifyDataSetChanged();
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else if (request instanceof LoxxOpenRequest) {
            // Handle the open result
            LoxxDialogs.handleOpenResult((LoxxOpenRequest)request, result, getActivity());
        } else if (request instanceof SmartLedLightSetRequest && result != TaskResult.Success) {
            // Failed to set smart led
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setTitle(getString(R.string.communication_error));
            builder.setMessage(getString(R.string.dev_led_error));
            builder.setPositiveButton(getString(R.string.dialog_ok), null);
            builder.show();
        }
        // Sent for every handled result so all device lists refresh.
        app.sendBroadcast(new Intent("nl.daldevio.android.STATUS_UPDATED"));
    }

    /**
     * @return the application object for this fragment
     */
    public final DaldeVioApplication getApp() {
        return app;
    }

    /**
     * Override this is method to create your preferred type of deviceListAdapter
     *
     * @return this fragment's adapter
     */
    protected DeviceListAdapter createAdapter() throws IOException {
        return new DeviceListAdapter(getActivity(), DeviceList.getInstance().getDevices2(), this.createFilter());
    }

    /**
     * Gets the adapter for this list fragment
     *
     * @return the adapter for this list fragment
     */
    public final DeviceListAdapter getAdapter() {
        return this.adapter;
    }

    /**
     * Shows the progress dialog with the given title, creating it when needed.
     *
     * @param title the title of the dialog
     */
    void showProgressDialog(String title) {
        // One dialog is reused. Only the title changes between calls; the message is set once.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(getActivity(), R.style.Greyhound_Dialog);
            progressDialog.setMessage(getString(R.string.please_wait));
        }
        progressDialog.setTitle(title);
        progressDialog.show();
    }

    /**
     * @return the device list filter to apply to this fragment
     */
    protected abstract DeviceListAdapter.RowFactory createFilter();

    /**
     * Class that implements the ActionMode callback used by DeviceListFragment
     */
    final class DeviceActionModeCallback implements ActionMode.Callback {

        /**
         * Dialog for remove action
         */
        private AlertDialog confirmDialog = null;

        /**
         * Keeps track of the device for which this actionmode is opened. It is made (default) accessible for inner classes.
         */
        DaldeVioDevice device;

        final DeviceListFragment fragment = DeviceListFragment.this;

        /**
         * Creates an ActionModeCallback for the device.
         *
         * @param device Device for which this actionMode callback is. Will be used through inner classes.
         */
        public DeviceActionModeCallback(DaldeVioDevice device) {
            this.device = device;
        }

        @Override
        public final boolean onCreateActionMode(ActionMode mode, Menu menu) {
            // Apply the description and options
            mode.setTitle(this.device.getName());
            // An empty subtitle clears any subtitle left by a previous mode.
            mode.setSubtitle("");

            menu.add(0, R.id.menu_edit, 0, getString(R.string.menu_edit))
                    .setIcon(R.drawable.ic_action_edit)
                    .setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
            menu.add(0, R.id.menu_delete, 0, getString(R.string.menu_delete))
                    .setIcon(R.drawable.ic_action_delete)
                    .setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);

            return true;
        }

        @Override
        public final boolean onPrepareActionMode(ActionMode mode, Menu menu) {
            // Mark the device as selected
            adapter.setSelectedDevice(device);
            // Cameras, sensors and Hue bridges get no favorite action.
            if (!(this.device instanceof Camera) && !(this.device instanceof Sensor) && !(this.device instanceof HueBridge)) {
                // Add the favorite button
                menu.removeItem(R.id.menu_favorite);
                menu.add(0, R.id.menu_favorite, 0, R.string.menu_favorite)
                        .setIcon(device.isFavorite() ? R.drawable.ic_action_favorite : R.drawable.ic_action_unfavorite)
                        .setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
            }
            return true;
        }

        @Override
        public final boolean onActionItemClicked(final ActionMode mode, MenuItem item) {
            switch (item.getItemId()) {
                case R.id.menu_edit:
                    // Open the edit device fragment
                    DeviceHelper.openEditDevice(getActivity(), this.device, DeviceListFragment.this.getArguments());
                    // The mode ends after the edit screen is opened.
                    mode.finish();
                    break;
                case R.id.menu_favorite:
                    // The toggle button was clicked
                    this.device.setFavorite(!this.device.isFavorite());
                    DeviceList.getInstance().updateFavorite(this.device);

                    // Show a toast
                    if (this.device.isFavorite()) {
                        Toast.makeText(DeviceListFragment.this.getActivity(), getString(R.string.device_now_favorite, this.device.getName()), Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(DeviceListFragment.this.getActivity(), getString(R.string.device_no_longer_favorite, this.device.getName()), Toast.LENGTH_SHORT).show();
                    }

                    // Notify about the favorite change
                    DeviceListFragment.this.app.sendBroadcast(new Intent("nl.daldevio.android.FAVORITE_UPDATED"));

                    // Refresh the list and the actionmode
                    adapter.refresh();
                    // Re-runs onPrepareActionMode so the favorite icon updates.
                    mode.invalidate();
                    break;
                case R.id.menu_delete:
                    // Show the remove device dialog
                    AlertDialog.Builder builder = new AlertDialog.Builder(DeviceListFragment.this.getActivity());

                    // Titles
                    builder.setTitle(String.format(getString(R.string.device_remove_title), device.getName()));
                    builder.setMessage(String.format(getString(R.string.device_remove_message), device.getName()));
                    builder.setCancelable(true);

                    // Buttons
                    builder.setNegativeButton(DeviceListFragment.this.getString(R.string.dialog_cancel), new CancelDialogListener(this));
                    builder.setPositiveButton(DeviceListFragment.this.getString(R.string.dialog_remove), new RemoveDeviceClickListener(this, mode));
                    // Kept so onDestroyActionMode can dismiss it if the mode ends while it is
                    // open.
                    confirmDialog = builder.create();
                    confirmDialog.show();
                    break;
                default:
                    // Unknown items end the mode.
                    mode.finish();
                    break;
            }
            return true;
        }

        @Override
        public final void onDestroyActionMode(ActionMode mode) {
            // Clear session
            adapter.setSelectedDevice((DaldeVioDevice) null);
            if (confirmDialog != null) {
                confirmDialog.dismiss();
            }
        }
    }

    /**
     * Seek bar events are ignored here. Subclasses that show seek bars override these.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }

    // endregion

    // region :: Classes

    /**
     * List filter that can filter the devices and their categories
     */
    public class FilteredDeviceAdapter extends DeviceListAdapter.DefaultRowFactory {

        public FilteredDeviceAdapter(View.OnClickListener clickListener, SeekBar.OnSeekBarChangeListener seekBarListener) {
            super(clickListener, seekBarListener);
        }

        // Indicates whether the device is ready to be displayed.
        @Override
        public boolean isDeviceVisible(DaldeVioDevice device) {
            // Always show devices from expanded categories
            DeviceCategory category = DeviceCategory.fromDeviceType(device.getDeviceType());
            // Every device in an expanded category is shown. Otherwise only favorites appear, so
            // an unexpanded category shows only its favorites.
            if (expandedCategories.contains(category)) return true;

            // Otherwise only show when it is a favorite
            return device.isFavorite();
        }

        // Indicates whether the requested category deserves its own header.
        @Override
        public boolean isCategoryGrouped(DeviceCategory category) {
            // Only expanded categories get their own header.
            return expandedCategories.contains(category);
        }

        // Indicates whether the categories are displayed grouped, or as regular rows.
        @Override
        public boolean isGrouped() {
            return false;
        }

        // Indicates whether this list is selectable.
        @Override
        public boolean isSelectable() {
            return true;
        }
    }

    // endregion
}
