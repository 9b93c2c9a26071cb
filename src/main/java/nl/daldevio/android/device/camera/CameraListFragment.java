/*
 * Lists only camera devices. It reuses DeviceListFragment with a row filter that keeps devices of
 * type Camera and turns off row selection and drag reordering. When the activity is created, it
 * opens the secondary fragment with a hint to tap a camera for details or long-press it for
 * options.
 */
package nl.daldevio.android.device.camera;

import android.os.Bundle;
import android.view.View;
import android.widget.SeekBar;

import nl.daldevio.android.R;
import nl.daldevio.android.device.DeviceHelper;
import nl.daldevio.android.device.DeviceListAdapter;
import nl.daldevio.android.device.DeviceListFragment;
import nl.daldevio.library.device.DeviceType;
import nl.daldevio.library.device.generic.DaldeVioDevice;

public final class CameraListFragment extends DeviceListFragment {
    @Override
    protected final DeviceListAdapter.RowFactory createFilter() {
        // The fragment acts as both the click listener and the seek bar listener for the rows.
        return new CameraItemFactory(this, this);
    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        DeviceHelper.openSecondaryFragment(this.getActivity(), this.getString(R.string.tap_camera_for_details_or_long_press_for_options));
    }

    private final class CameraItemFactory extends FilteredDeviceAdapter {
        public CameraItemFactory(View.OnClickListener clickListener, SeekBar.OnSeekBarChangeListener seekbarListener) {
            super(clickListener, seekbarListener);
        }

        @Override
        public final boolean isDeviceVisible(DaldeVioDevice device) {
            // A device of any type other than Camera is hidden from this list.
            return device.getDeviceType() == DeviceType.Camera;
        }

        @Override
        public final boolean isSelectable() {
            return false;
        }

        @Override
        public final boolean isDraggable() {
            return false;
        }
    }
}
