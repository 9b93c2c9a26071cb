/*
 * List row for one Asun switch that shows its name, marks selection with a background, and lights
 * the minus or plus button to match the current state. createHolder looks up the row views once,
 * and bind fills them from the switch each time it runs. The same click listener, if one is given,
 * is put on both buttons, so that listener must tell them apart by the view it receives.
 */
package nl.daldevio.android.device.asun;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import nl.daldevio.android.R;
import nl.daldevio.android.device.DeviceHolder;
import nl.daldevio.android.list.RowHolder;
import nl.daldevio.android.list.rows.ListRow;
import nl.daldevio.library.device.AsunSwitch;
import nl.daldevio.library.device.generic.DaldeVioDevice;

public final class AsunListItem extends ListRow implements DeviceHolder {
    private View.OnClickListener clickListener;
    private AsunSwitch asunSwitch;

    public AsunListItem(AsunSwitch asunSwitch, View.OnClickListener clickListener) {
        this.asunSwitch = asunSwitch;
        this.clickListener = clickListener;
    }

    @Override
    public final int getPosition() {
        return R.drawable.ic_list_somfy;
    }

    @Override
    public final DaldeVioDevice getDevice() {
        return this.asunSwitch;
    }

    @Override
    public final RowHolder createHolder(View v) {
        RowHolder holder = new RowHolder();
        holder.view = v;
        holder.icon = (ImageView) v.findViewById(R.id.row_basic_icon);
        holder.text = (TextView) v.findViewById(R.id.row_basic_text);
        holder.buttonOne = (ImageView) v.findViewById(R.id.row_switch_button_one);
        holder.buttonTwo = (ImageView) v.findViewById(R.id.row_switch_button_two);
        return holder;
    }

    @Override
    public final RowHolder bind(RowHolder holder) {
        holder.text.setText(this.asunSwitch.getName());
        holder.view.setBackgroundResource(isSelected() ? R.drawable.list_selected_bg : R.drawable.transparent);
        // Only the button that matches the state gets its coloured image; a state that is neither
        // Down nor Up leaves both buttons gray.
        holder.buttonOne.setImageResource(this.asunSwitch.getState() == AsunSwitch.State.Down ? R.drawable.sf_min : R.drawable.sf_min_gray);
        holder.buttonTwo.setImageResource(this.asunSwitch.getState() == AsunSwitch.State.Up ? R.drawable.sf_plus : R.drawable.sf_plus_gray);
        // With a null listener, the buttons are left with whatever listener they already had.
        if (this.clickListener != null) {
            holder.buttonOne.setOnClickListener(this.clickListener);
            holder.buttonTwo.setOnClickListener(this.clickListener);
        }
        return holder;
    }

    @Override
    public final int getLayoutId() {
        return R.layout.row_asun;
    }
}
