/*
 * Handles taps in the edit list: in a two-pane layout a tap on a device row opens that device for
 * editing and marks it selected in the adapter, and any other tap is handed to the list's
 * long-click listener.
 */
package nl.daldevio.android.device;

import android.view.View;
import android.widget.AdapterView;

import nl.daldevio.android.list.rows.ListRow;

final class DeviceItemClickListener implements AdapterView.OnItemClickListener {

    final nl.daldevio.android.device.DeviceEditListFragment fragment;

    DeviceItemClickListener(DeviceEditListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapter, View view, int position, long id) {
        // position indexes the adapter's rows with headers included.
        ListRow listRow =  (ListRow)fragment.getAdapter().getItem(position);
        if((listRow instanceof DeviceHolder) && fragment.hasSecondaryFrame()) {
            DeviceHolder deviceRow = (DeviceHolder)listRow;
            DeviceReference ref = new DeviceReference(deviceRow.getDevice());
            DeviceHelper.openEditReference(fragment.getActivity(), ref, fragment.getArguments());
            fragment.getAdapter().setSelectedDevice(deviceRow.getDevice());
        }
        else {
            fragment.getListView().getOnItemLongClickListener().onItemLongClick(adapter, view, position, id);
        }
    }
}
