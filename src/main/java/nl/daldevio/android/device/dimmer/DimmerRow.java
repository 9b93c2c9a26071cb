/*
 * Binds a Dimmer to a reusable list row, showing its name, its level as a percentage and a
 * background that marks selection. When a click listener is set, the row's outer layout and both
 * switch buttons share it. The holder from the latest bind is kept so callers can fetch it through
 * getLastHolder.
 */
package nl.daldevio.android.device.dimmer;

import android.view.View;
import android.widget.LinearLayout;

import nl.daldevio.android.R;
import nl.daldevio.android.device.DeviceHolder;
import nl.daldevio.android.list.RowHolder;
import nl.daldevio.android.list.rows2.SwitchDetailRow;
import nl.daldevio.android.util.Logger2;
import nl.daldevio.library.device.Dimmer;
import nl.daldevio.library.device.Switch;
import nl.daldevio.library.device.generic.DaldeVioDevice;

public final class DimmerRow extends SwitchDetailRow implements DeviceHolder {
    private nl.daldevio.library.device.Dimmer dimmer;
    private RowHolder holder;

    public DimmerRow(Switch dimmer, View.OnClickListener listener) {
        setClickListener(listener);
        // Only Dimmer instances may be passed, because the Switch argument is cast to Dimmer here.
        this.dimmer = (nl.daldevio.library.device.Dimmer) dimmer;
    }


    @Override
    public String getTitle() {
        // Concatenating with "" makes a null name show as the text "null".
        return dimmer.getName() + "";
    }

    @Override
    public RowHolder bind(RowHolder holder) {
        super.bind(holder);
        holder.view.setBackgroundResource(isSelected() ? R.drawable.list_selected_bg : R.drawable.transparent);
        holder.title.setText(getTitle());
        holder.detailText.setText(dimmer.getDimLevel() + "%");

        if (clickListener != null) {
            // The view two levels above switchOn must be a LinearLayout, or this cast fails.
            LinearLayout linLayout = (LinearLayout) holder.switchOn.getParent().getParent();
            linLayout.setOnClickListener(clickListener);
            linLayout.setBackgroundResource(R.drawable.clickable);
            holder.switchOn.setOnClickListener(clickListener);
            holder.switchOff.setOnClickListener(clickListener);

        }
        this.holder = holder;
        return holder;
    }

    @Override
    public Boolean isOn() {
        return dimmer.isPoweredOn();
    }

    @Override
    public DaldeVioDevice getDevice() {
        return dimmer;
    }

    /**
     * Returns null, after logging a warning, when bind has not yet run.
     */
    public RowHolder getLastHolder() {
        if (holder == null) {
            Logger2.warn("DimmerRow", "no last used holder");
        }
        return holder;
    }

    @Override
    public int getPosition() {
        // Returns the dimmer list icon's drawable id.
        return R.drawable.ic_list_dimmer;
    }
}
