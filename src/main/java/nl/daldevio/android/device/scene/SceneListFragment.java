/*
 * Shows only scene devices in a device list, built on the shared device list fragment whose
 * adapter filters devices and builds rows. On start it opens the secondary pane with a hint about
 * tapping or long-pressing a scene. Scenes are drawn as compact rows and cannot be selected or
 * dragged.
 */
package nl.daldevio.android.device.scene;

import android.os.Bundle;
import android.view.View;
import android.widget.SeekBar;

import nl.daldevio.android.R;
import nl.daldevio.android.device.DeviceHelper;
import nl.daldevio.android.device.DeviceListAdapter;
import nl.daldevio.android.device.DeviceListFragment;
import nl.daldevio.android.list.rows.ListRow;
import nl.daldevio.library.device.DeviceType;
import nl.daldevio.library.device.Scene;
import nl.daldevio.library.device.generic.DaldeVioDevice;

/**
 * Shows a list of scenes.
 */
public final class SceneListFragment extends DeviceListFragment {

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        DeviceHelper.openSecondaryFragment(getActivity(), getString(R.string.tap_scene_for_details_or_long_press_for_options));
    }

    @Override
    protected DeviceListAdapter.RowFactory createFilter() {
        // Passes this fragment as both the click and seek-bar listener, so it must implement both
        // interfaces.
        return new SceneListAdapter(this, this);
    }

    /**
     * An adapter for scenes.
     */
    private final class SceneListAdapter extends FilteredDeviceAdapter {

        public SceneListAdapter(View.OnClickListener clickListener, SeekBar.OnSeekBarChangeListener seekbarListener) {
            super(clickListener, seekbarListener);
        }

        @Override
        public boolean isDeviceVisible(DaldeVioDevice device) {
            // Only devices whose type is Scene pass the filter.
            return device.getDeviceType() == DeviceType.Scene;
        }

        @Override
        public ListRow createSelectableRow(DaldeVioDevice device, boolean selected) {
            // The cast relies on only Scene-typed devices reaching this method; the selected flag
            // is ignored.
            return new SceneListItemCompact((Scene) device);
        }

        @Override
        public boolean isSelectable() {
            // Selection and dragging are both turned off for scene rows.
            return false;
        }

        @Override
        public boolean isDraggable() {
            return false;
        }
    }
}
