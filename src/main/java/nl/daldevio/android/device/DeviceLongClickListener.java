package nl.daldevio.android.device;

import android.view.View;
import android.widget.AdapterView;

import nl.daldevio.android.list.rows.ListRow;
import nl.daldevio.library.device.generic.DaldeVioDevice;

/**
 * Handles long click events on list rows
 */
final class DeviceLongClickListener implements AdapterView.OnItemLongClickListener {

    /**
     * The instance of DeviceListFragment that this class handles events for.
     */
    final DeviceListFragment owner;

    /**
     * Creates a new DeviceLongClickListener
     *
     * @param owner The instance of DeviceListFragment that this class handles events for.
     */
    DeviceLongClickListener(DeviceListFragment owner) {
        this.owner = owner;
    }

    @Override
    public final boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes the adapter's rows, which include category rows as well as device rows.
        ListRow item = (ListRow)owner.adapter.getItem(position);

        if (item instanceof DeviceHolder) {
            DaldeVioDevice device = ((DeviceHolder)item).getDevice();
            owner.startDeviceActionMode(device);
            return true;
        } else {
            // Non-device rows return false, so the long click is not consumed and normal click
            // handling follows.
            return false;
        }
    }
}
