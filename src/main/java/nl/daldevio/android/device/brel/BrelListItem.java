/*
 * Shows one Brel device as a list row with three buttons whose icons follow the device's current
 * state. The down, stop and up buttons each show their active icon only when the state matches.
 * The row keeps the device and exposes it through DeviceHolder.
 */
package nl.daldevio.android.device.brel;

import android.view.View;

import nl.daldevio.android.R;
import nl.daldevio.android.device.DeviceHolder;
import nl.daldevio.android.list.RowHolder;
import nl.daldevio.android.list.rows2.ThreeButtonRow;
import nl.daldevio.library.device.Brel;
import nl.daldevio.library.device.generic.DaldeVioDevice;

public final class BrelListItem extends ThreeButtonRow implements DeviceHolder {
    private Brel brel;

    public BrelListItem(Brel brel, View.OnClickListener clickListener) {
        super();
        this.setClickListener(clickListener);

        this.brel = brel;
    }

    @Override
    public final DaldeVioDevice getDevice() {
        return this.brel;
    }

    @Override
    public final String getTitle() {
        return this.brel.getName();
    }

    @Override
    public final int getPosition() {
        // Returns a drawable resource id, the Brel list icon, not an index.
        return R.drawable.ic_list_brel;
    }

    /**
     * Sets the three button icons before the superclass bind, so the state icons are in place when
     * it returns the holder. For example, state Stop gives a gray minus, the active stop icon and
     * a gray plus.
     */
    @Override
    public final RowHolder bind(RowHolder holder) {
        // Bind buttons
        holder.button1.setImageResource(brel.getState() == Brel.State.Down ? R.drawable.sf_min : R.drawable.sf_min_gray);
        holder.button2.setImageResource(brel.getState() == Brel.State.Stop ? R.drawable.ic_brel_stop_active : R.drawable.ic_brel_stop_inactive);
        holder.button3.setImageResource(brel.getState() == Brel.State.Up ? R.drawable.sf_plus : R.drawable.sf_plus_gray);

        // Call super
        return super.bind(holder);
    }
}
