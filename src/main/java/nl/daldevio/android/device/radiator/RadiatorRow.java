/*
 * Shows one radiator valve in a device list as a row with day and night buttons in place of on and
 * off. bind sets the background from the selection state, shows the valve name, wires the buttons
 * and picks their icons from the valve's day mode. It then remembers the holder, so getLastHolder
 * can hand back the views last used for this row.
 */
package nl.daldevio.android.device.radiator;

import android.view.View;
import android.widget.LinearLayout;

import nl.daldevio.android.R;
import nl.daldevio.android.device.DeviceHolder;
import nl.daldevio.android.list.RowHolder;
import nl.daldevio.android.list.rows2.SwitchTextRow;
import nl.daldevio.android.util.Logger2;
import nl.daldevio.library.device.RadiatorValve;
import nl.daldevio.library.device.generic.DaldeVioDevice;

public final class RadiatorRow extends SwitchTextRow implements DeviceHolder {
    private RadiatorValve valve;
    private RowHolder lastHolder;

    public RadiatorRow(RadiatorValve valve, View.OnClickListener clickListener) {
        this.setClickListener(clickListener);
        this.valve = valve;
    }

    @Override
    public final int getPosition() {

        return R.drawable.ic_list_radiator_valve;
    }
        
    @Override
    public final RowHolder bind(RowHolder holder) {
        // The background is set on every bind, for both the selected and the unselected state.
        holder.view.setBackgroundResource(isSelected() ? R.drawable.list_selected_bg : R.drawable.transparent);
        //name
        holder.title.setText(valve.getName());
        setButtonIcons(holder);
        // Kept so getLastHolder can return the views this row was last drawn into.
        lastHolder = holder;
        return holder;
    }

    private void setButtonIcons(RowHolder holder) {
        // The holder's switch views are reused as the generic buttons: day maps to on, night to
        // off.
        holder.onButton = holder.switchOn;
        holder.offButton = holder.switchOff;
        holder.onButton.setImageResource(R.drawable.rad_day_button);
        holder.offButton.setImageResource(R.drawable.rad_night_button);
        if (this.clickListener != null) {
            // Assumes the on button sits two levels inside a LinearLayout; that whole area becomes
            // clickable with the same listener.
            LinearLayout swCat = (LinearLayout) holder.onButton.getParent().getParent();
            swCat.setOnClickListener(this.clickListener);
            swCat.setBackgroundResource(R.drawable.clickable);
            holder.onButton.setOnClickListener(this.clickListener);
            holder.offButton.setOnClickListener(this.clickListener);
        }

        // A null day mode means the state is unknown, so both plain icons stay. True highlights
        // day and false highlights night.
        Boolean icBool = isOn();
        if (icBool == null) {
            holder.onButton.setImageResource(R.drawable.rad_day_button);
            holder.offButton.setImageResource(R.drawable.rad_night_button);
        } else if (icBool) {
            holder.onButton.setImageResource(R.drawable.ic_day_selected);
            holder.offButton.setImageResource(R.drawable.ic_night_not_selected);
        } else {
            holder.onButton.setImageResource(R.drawable.ic_day_not_selected);
            holder.offButton.setImageResource(R.drawable.ic_night_selected);
        }
    }

    @Override
    public final String getTitle() {
        return valve.getName();
    }

    @Override
    public final DaldeVioDevice getDevice() {
        return valve;
    }

    @Override
    public final Boolean isOn() {
        return valve.isDayMode();
    }

    public final RowHolder getLastHolder() {
        // Returns null (and logs) until bind has run at least once.
        if (lastHolder == null)
        {
            Logger2.log("RadiatorRow", "no last used holder");
            return null;
        }
        return lastHolder;
    }
}
