package nl.daldevio.android.device;

import android.content.DialogInterface;
import androidx.appcompat.view.ActionMode;

import nl.daldevio.android.R;

final class RemoveDeviceClickListener implements DialogInterface.OnClickListener {
    final DeviceListFragment.DeviceActionModeCallback holder;
    final ActionMode actionMode;

    RemoveDeviceClickListener(DeviceListFragment.DeviceActionModeCallback holder, ActionMode actionMode) {
        this.holder = holder;
        this.actionMode = actionMode;
    }

    @Override
    public final void onClick(DialogInterface dialog, int id) {
        // close the action mode and remove the selected device
        actionMode.finish();
        dialog.dismiss();

        // holder.device and holder.fragment are read after actionMode.finish(), so finishing the
        // mode must leave both set on the callback.
        DeviceHelper.removeDevice(holder.fragment, holder.device);
        holder.fragment.showProgressDialog(holder.fragment.getString(R.string.removing_device, holder.device.getName()));
    }
}
