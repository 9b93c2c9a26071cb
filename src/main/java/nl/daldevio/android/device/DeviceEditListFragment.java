/*
 * Shows the device list in an editable form: rows are grouped under category headers, each device
 * row carries a favorite checkbox, and rows can be dragged only within their own category.
 * EditListAdapter turns the device list into header rows and DeviceListRow items, and
 * DragSortController limits drags to a category and applies drops. Every change to order or
 * favorites ends in updateProgressText, which starts a SaveDevicesTask that writes the adapter's
 * rows back through DeviceList on a background thread. The application's mode flag is set to true
 * in onActivityCreated and back to false in onDestroy.
 */
package nl.daldevio.android.device;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.graphics.Point;
import android.os.AsyncTask;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.CompoundButton;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import nl.daldevio.android.R;
import nl.daldevio.android.api.TaskResult;
import nl.daldevio.android.application.DaldeVioApplication;
import nl.daldevio.android.data.devices.DeviceList;
import nl.daldevio.android.data.devices.json.DeviceCategory;
import nl.daldevio.android.list.RowHolder;
import nl.daldevio.android.list.rows.ListRow;
import nl.daldevio.android.list.rows2.FavoriteRow;
import nl.daldevio.android.menu.MenuListAdapter;
import nl.daldevio.android.widget.dslv.DragSortListView;
import nl.daldevio.android.widget.dslv.DragSortTouchController;
import nl.daldevio.library.device.Camera;
import nl.daldevio.library.device.Sensor;
import nl.daldevio.library.device.generic.DaldeVioDevice;
import nl.daldevio.library.hue.HueBridge;
import nl.daldevio.library.io.exceptions.IOException;
import nl.daldevio.library.io.request.device.DeviceActionRequest;
import nl.daldevio.library.io.request.device.DeviceRemoveRequest;

public final class DeviceEditListFragment extends DeviceListFragment implements CompoundButton.OnCheckedChangeListener {

    /**
     * Kept so that onDeviceActionResult can push a fresh device list into the same adapter that
     * createAdapter handed to the base class.
     */
    private EditListAdapter listAdapter;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedState) {
        return inflater.inflate(R.layout.editlist, null);
    }

    @Override
    public final void onStop() {
        super.onStop();
        // Leaving the screen saves the current order and favorites once more, through the same
        // background task used after each edit.
        this.updateProgressText();
    }

    @Override
    protected final DeviceListAdapter createAdapter() {
        listAdapter = new EditListAdapter();
        return listAdapter;
    }

    @Override
    protected final DeviceListAdapter.RowFactory createFilter() {
        // No row factory is supplied; EditListAdapter builds its rows itself in its own buildRows.
        return null;
    }

    @Override
    public final BroadcastReceiver createStatusReceiver() {
        return null;
    }

    private void updateProgressText() {
        // Each call starts a new SaveDevicesTask; nothing here waits for or cancels a task started
        // earlier.
        new SaveDevicesTask().execute(new Void[0]);
    }

    @Override
    public final void onActivityCreated(Bundle savedState) {
        // Without this flag onCreateOptionsMenu is not called for this fragment and the add item
        // never appears.
        this.setHasOptionsMenu(true);
        super.onActivityCreated(savedState);
        DragSortListView listView = (DragSortListView) this.getListView();
        // One controller object serves as drop listener, float view manager and touch listener, so
        // the category bounds it records in createFloatView when a drag starts are the ones
        // clampDragPosition reads while the row moves.
        DragSortController controller = new DragSortController(listView, this.getAdapter());
        listView.setDropListener((DragSortListView.DropListener) controller);
        listView.setFloatViewManager((DragSortListView.FloatViewManager) controller);
        listView.setOnTouchListener(controller);
        // In a two-pane layout the guide text goes into the secondary frame only when that frame
        // is empty, so a fragment already shown there is not replaced.
        if(this.hasSecondaryFrame() && this.getActivity().getSupportFragmentManager().findFragmentById(R.id.secondary_frame) == null) {
            DeviceHelper.openSecondaryFragment(this.getActivity(), this.getString(R.string.sensoreditlist_guide_description));
        }

        app.setModeFlag(true);
    }

    @Override
    public final void onResume() {
        super.onResume();
        // The listener is installed on each resume; DeviceItemClickListener opens the tapped
        // device for editing or passes the tap on.
        this.getListView().setOnItemClickListener(new DeviceItemClickListener(this));
        if(this.hasSecondaryFrame()) {
            // In two-pane layouts long presses on rows are switched off.
            this.getListView().setOnItemLongClickListener(null);
        }
    }

    @Override
    public final void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.devices_menu, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        if(item.getItemId() == R.id.menu_add) {
            Fragment fragment = new DeviceCategoryListFragment();
            Bundle bundle = new Bundle();
            // The add flow gets EditSensor as its active menu item, stored under the same key that
            // NavigationUtils.finishToMenu2 reads from a fragment's arguments when it returns to
            // the menu.
            bundle.putSerializable("nl.daldevio.menu.active", MenuListAdapter.MenuItem2.EditSensor);
            fragment.setArguments(bundle);
            DeviceHelper.openFragment(this.getActivity(), fragment);
        }

        // super is called for every item, menu_add included, and its result is what gets returned.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public final void onCheckedChanged(CompoundButton checkbox, boolean isChecked) {
        // The row object is read from the view findTaggedView gives for the checkbox; if there is
        // no such view, or its tag is not a DeviceHolder, the change is ignored.
        View taggedView = this.findTaggedView(checkbox);
        DaldeVioDevice device = null;
        if(taggedView != null) {
            ListRow tag = (ListRow) taggedView.getTag(R.id.TAG_Object);
            if(tag instanceof DeviceHolder) {
                device = ((DeviceHolder)tag).getDevice();
            }
        }

        if(device != null) {
            // The favorite flag is stored on the device object itself; the save that follows
            // writes it through DeviceList.
            device.setFavorite(isChecked);
            this.updateProgressText();
        }
    }

    @Override
    public final void onDestroy() {
        DaldeVioApplication.getInstance().setModeFlag(false);
        super.onDestroy();
    }

    @Override
    public final void onDeviceActionResult(DeviceActionRequest request, TaskResult result) {
        super.onDeviceActionResult(request, result);
        // Only a successful removal triggers a reload: the DeviceList is invalidated before
        // getDevices2 is read, and setDevices rebuilds the adapter's rows from that list.
        if(result == TaskResult.Success && (request instanceof DeviceRemoveRequest) && this.listAdapter != null) {
            try {
                DeviceList.getInstance().invalidate();
                this.listAdapter.setDevices(DeviceList.getInstance().getDevices2());
            }
            catch(IOException ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Raw AsyncTask whose background step passes the adapter's current rows, headers included, to
     * DeviceList.updateDeviceList and then sends the STATUS_UPDATED broadcast through the
     * application object.
     */
    private final class SaveDevicesTask extends AsyncTask {

        private SaveDevicesTask() {
        }

        @Override
        protected final Object doInBackground(Object[] items) {
            DaldeVioApplication application = DeviceEditListFragment.this.getApp();
            DeviceList.getInstance().updateDeviceList(DeviceEditListFragment.this.getAdapter().getListRows());
            application.sendBroadcast(new Intent("nl.daldevio.android.STATUS_UPDATED"));
            return null;
        }
    }

    /**
     * Row for one device, with a favorite checkbox and a drag handle; dragHandleHidden is fixed
     * when EditListAdapter.buildRows creates the row.
     */
    private final class DeviceListRow extends FavoriteRow implements nl.daldevio.android.device.DeviceHolder {

        private DaldeVioDevice device;
        private boolean dragHandleHidden;

        public DeviceListRow(DaldeVioDevice device, CompoundButton.OnCheckedChangeListener listener, boolean dragHandleHidden) {
            this.device = device;
            this.dragHandleHidden = dragHandleHidden;
            this.setCheckedListener(listener);
        }

        @Override
        public final DaldeVioDevice getDevice() {
            return device;
        }

        @Override
        public final String getTitle() {
            return device.getName();
        }

        @Override
        public final int getPosition() {
            // getPosition returns what DeviceHelper.getDeviceListIconId gives for the device, not
            // an index into the list.
            return DeviceHelper.getDeviceListIconId(device);
        }

        @Override
        public final boolean isChecked() {
            return device.isFavorite();
        }

        @Override
        public final RowHolder createHolder(View view) {
            RowHolder holder = super.createHolder(view);
            holder.dragHandle = (ImageView)view.findViewById(R.id.drag_id);
            return holder;
        }

        @Override
        public final RowHolder bind(RowHolder holder) {
            RowHolder boundHolder = super.bind(holder);
            // Visibility 4 is View.INVISIBLE and 0 is View.VISIBLE, so a hidden handle still takes
            // up its space and row contents stay aligned.
            boundHolder.dragHandle.setVisibility((dragHandleHidden)?4:0);
            // Cameras, sensors and Hue bridges get a disabled checkbox, so their favorite flag
            // cannot be changed from this list.
            boundHolder.checkBox.setEnabled(device instanceof Camera || (device instanceof Sensor) || (device instanceof HueBridge) ? false : true);
            return boundHolder;
        }

        public final boolean isDragHandleHidden() {
            return dragHandleHidden;
        }
    }

    /**
     * createFloatView records the category bounds of the row being picked up, clampDragPosition
     * keeps the floating row inside them, and onDrop moves the row and saves. Removing rows by
     * gesture is switched off in the constructor.
     */
    private final class DragSortController extends DragSortTouchController implements DragSortListView.DropListener {

        private DragSortListView listView;
        private DeviceListAdapter adapter;
        private int headerHeight;
        private int lowerBound;
        private int upperBound;

        public DragSortController(DragSortListView listView, DeviceListAdapter adapter) {
            super(listView);
            this.listView = listView;
            this.adapter = adapter;
            this.setRemoveEnabled(false);
            // -1 marks headerHeight as not yet measured; the first clampDragPosition call fills it
            // from the float view's height.
            this.headerHeight = -1;
        }

        @Override
        public final View createFloatView(int position) {
            // position indexes the adapter's row list with headers included, which is the same
            // indexing findLowerBoundary and findUpperBoundary return.
            ListRow listRow = (ListRow) DeviceEditListFragment.this.getAdapter().getListRows().get(position);
            if(!(listRow instanceof DeviceHolder)) {
                throw new ClassCastException("Can\'t cast " + listRow.getClass() + " to DeviceRow.");
            }

            // A device that is alone in its category has no visible handle, and no float view is
            // returned for it.
            if(((DeviceListRow)listRow).isDragHandleHidden()) {
                return null;
            }

            DeviceCategory category = getCategoryOf(listRow);
            // Example: rows [Energy header 0, meter 1, meter 2, Weather header 3, ...]; picking up
            // row 1 gives upperBound 3, the row after the last Energy device, and lowerBound 0,
            // the Energy header.
            upperBound = this.findUpperBoundary(category) + 1;
            lowerBound = this.findLowerBoundary(category);
            View view = adapter.getView(position, null, listView);
            // -1 and -2 are MATCH_PARENT and WRAP_CONTENT: the float spans the list width and is
            // as tall as the row content.
            view.setLayoutParams(new AbsListView.LayoutParams(-1, -2));
            view.setBackgroundResource(R.drawable.list_selected_bg);
            // 10000 is the maximum level a Drawable takes, so the selected background is drawn at
            // its top level.
            view.getBackground().setLevel(10000);
            return view;
        }

        /* Keeps the dragged row between the rows of its own category. */
        @Override
        public final void clampDragPosition(View floatView, Point dragPoint, Point touchPoint) {
            // getChildAt takes an index among the visible children, so the bound row indices are
            // shifted by the first visible position; a bound row scrolled off screen gives null
            // and is not enforced.
            int firstVisible = this.listView.getFirstVisiblePosition();
            int dividerHeight = this.listView.getDividerHeight();
            if(this.headerHeight == -1) {
                this.headerHeight = floatView.getHeight();
            }

            View upperChild = this.listView.getChildAt(this.upperBound - firstVisible);
            View lowerChild = this.listView.getChildAt(this.lowerBound - firstVisible);
            if(upperChild != null) {
                // The float's bottom edge may not pass the top of the first row after the
                // category: with that row's top at 400, divider 1 and float height 60, dragPoint.y
                // is held at 339 or less.
                int limit = upperChild.getTop() - dividerHeight - floatView.getHeight();
                if(dragPoint.y > limit) {
                    dragPoint.y = limit;
                }
            }

            if(lowerChild != null) {
                // The float's top edge may not rise above the bottom of the category header plus
                // one divider.
                int limit = lowerChild.getBottom() + dividerHeight;
                if(dragPoint.y < limit) {
                    dragPoint.y = limit;
                }
            }
        }

        @Override
        public final void onDrop(int from, int to) {
            // The row list is changed in place first; the device order is then read back from it,
            // skipping headers, so only devices in their new order reach setDevices.
            List<ListRow> listRows = DeviceEditListFragment.this.getAdapter().getListRows();
            ListRow listRow = listRows.get(from);
            listRows.remove(from);
            listRows.add(to, listRow);
            List devices = new ArrayList();
            Iterator iterator = listRows.iterator();
            while (iterator.hasNext()) {
                ListRow listRow_ = (ListRow)iterator.next();
                if((listRow_ instanceof DeviceHolder)) {
                    devices.add(((DeviceHolder) listRow_).getDevice());
                }
            }

            try {
                // setDevices leads to buildRows, which recreates headers and DeviceListRow
                // objects, so handle visibility is worked out again after every drop.
                adapter.setDevices(devices);
            }
            catch(IOException ex) {
            }

            adapter.notifyDataSetChanged();
            // The new order is saved right after the drop.
            DeviceEditListFragment.this.updateProgressText();
        }

        private DeviceCategory getCategoryOf(ListRow listRow) {
            DeviceCategory category = null;
            if((listRow instanceof DeviceHolder)) {
                // Device rows take their category from the device type, header rows carry it, and
                // any other row yields null.
                category = DeviceCategory.fromDeviceType(((DeviceHolder)listRow).getDevice().getDeviceType());
            }
            else if((listRow instanceof DeviceCategoryItem)) {
                category = ((DeviceCategoryItem)listRow).getCategory();
            }

            return category;
        }

        /**
         * Scans from the top and returns the first row of the category, which is its header when
         * EditListAdapter built the rows; throws when the category does not occur.
         */
        private int findLowerBoundary(DeviceCategory category) {
            List listRows = DeviceEditListFragment.this.getAdapter().getListRows();
            int i = 0;
            while(i < listRows.size()) {
                if(((listRows.get(i) instanceof DeviceHolder) || (listRows.get(i) instanceof DeviceCategoryItem)) && (getCategoryOf((ListRow)listRows.get(i)) == category)) {
                    return i;
                }
                else {
                    ++i;
                    continue;
                }
            }

            throw new RuntimeException("Unable to determine lower boundary for " + category);
        }

        /**
         * Scans from the bottom and returns the index of the last device row in the category,
         * ignoring headers; throws when no device row matches.
         */
        private int findUpperBoundary(DeviceCategory category) {
            List<ListRow> listRows = DeviceEditListFragment.this.getAdapter().getListRows();
            int i = listRows.size() - 1;
            do {
                if(i >= 0) {
                    if(!(listRows.get(i) instanceof DeviceHolder) || getCategoryOf(listRows.get(i)) != category) {
                        --i;
                        continue;
                    }
                }
                else {
                    throw new RuntimeException("Unable to determine upper boundary for " + category);
                }

                return i;
            }
            while(true);
        }

        /**
         * Left empty; removal was switched off in the constructor.
         */
        @Override
        public final void onDragRemoved(View view) {
        }
    }

    /**
     * Builds rows without a RowFactory: every device is shown, with a DeviceCategoryItem header
     * added whenever a device's category differs from the one before it.
     */
    private final class EditListAdapter extends DeviceListAdapter {

        public EditListAdapter() {
            // Passing a null row factory keeps the base constructor from building rows, so they
            // are built on the next line by this class's buildRows.
            super(DeviceEditListFragment.this.getActivity(), DeviceList.getInstance().getDevices2(), null);
            this.buildRows(this.getDevices());
        }

        @Override
        public final void buildRows(List<DaldeVioDevice> devices) {
            this.clearListRows();
            if(devices != null) {
                DeviceCategory previousCategory = null;
                DeviceCategory category = null;
                int i = 0;
                while(i < devices.size()) {
                    DaldeVioDevice device = devices.get(i);
                    DeviceCategory deviceCategory = DeviceCategory.fromDeviceType(device.getDeviceType());
                    if(deviceCategory != previousCategory) {
                        // A header is added on every change of category, so a category whose
                        // devices are not adjacent in the list gets more than one header.
                        this.addListRow(new DeviceCategoryItem(deviceCategory, this.getCategoryTitle(deviceCategory)));
                        previousCategory = deviceCategory;
                    }

                    ++i;
                    // Looks one device ahead; for the last device nextCategory stays null, which
                    // counts as a different category.
                    DeviceCategory nextCategory = null;
                    if(i < devices.size()) {
                        nextCategory = DeviceCategory.fromDeviceType(devices.get(i).getDeviceType());
                    }

                    /* The drag handle is hidden for a device that is the only one in its category. */
                    this.addListRow(new DeviceListRow(device, DeviceEditListFragment.this, category != previousCategory && nextCategory != previousCategory));
                    // category now holds the category of the device just added, for comparison in
                    // the next round. Trace for Energy, Weather, Weather: the first device has
                    // category null and next Weather, both unlike Energy, so its handle is hidden;
                    // the second has category Energy but next Weather, so its handle shows.
                    category = previousCategory;
                }
            }
        }
    }
}
