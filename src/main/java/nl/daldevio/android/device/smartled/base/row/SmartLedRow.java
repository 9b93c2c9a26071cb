/*
 * A list row for a two-channel smart LED light that shows the name, the dim level and a color
 * button. It wires the on/off buttons to a supplied listener and opens a temperature-only color
 * picker when the row is tapped. The holder last created or bound is kept in a field, so the
 * picker's result listener and onResult, the callback for finished device actions, can refresh the
 * visible row later. createHolder must run before bind, because bind reads the aliased holder
 * fields that createHolder sets up.
 */
package nl.daldevio.android.device.smartled.base.row;

import android.graphics.drawable.GradientDrawable;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import nl.daldevio.android.R;
import nl.daldevio.android.api.TaskResult;
import nl.daldevio.android.api.devices.action.DeviceActionListener;
import nl.daldevio.android.device.DeviceHolder;
import nl.daldevio.android.list.RowHolder;
import nl.daldevio.android.list.rows2.SwitchDetailRow;
import nl.daldevio.library.device.Switch;
import nl.daldevio.library.device.generic.DaldeVioDevice;
import nl.daldevio.library.device.smartledlight.Smart2ChLedLight;
import nl.daldevio.library.io.request.device.DeviceActionRequest;

public class SmartLedRow extends SwitchDetailRow implements DeviceHolder, DeviceActionListener {

    @Override
    public final int getLayoutId() {
        return R.layout.row_led_switch;
    }
    public Smart2ChLedLight device;
    public String tag = "SmartLEDRow";
    /**
     * The device must be a Smart2ChLedLight; the cast throws ClassCastException for any other
     * Switch.
     */
    public SmartLedRow(Switch device, View.OnClickListener clickListener) {
        super();
        Log.d(tag, "SmartLEDRow updated with device: " + device);
        this.device = (Smart2ChLedLight) device;
        setClickListener(clickListener);
        Log.d(tag, device.toString());
    }

    /**
     * Null until createHolder or bind runs; while it is null, onResult skips its view updates.
     */
    public RowHolder holder;

    @Override
    public final RowHolder createHolder(View view) {
        RowHolder h = super.createHolder(view);
        // Several holder fields are aliases, so shared code can reach the same views under
        // different names. The color button doubles as the color indicator, and the title and
        // switch buttons become leftText, onButton and offButton.
        h.colorButton = (ImageView) view.findViewById(R.id.row_switch_button_color);
        h.colorIndicator = h.colorButton;
        h.root = h.view;
        h.leftText = h.title;
        h.subtitleText = (TextView) view.findViewById(R.id.row_basic_subtext);
        h.onButton = h.switchOn;
        h.offButton = h.switchOff;
        h.dimmerBar = (SeekBar) view.findViewById(R.id.row_dimmer_bar);
        holder = h;
        return holder;
    }

    @Override
    public RowHolder bind(RowHolder holder) {

        RowHolder h = super.bind(holder);

        ((GradientDrawable) h.colorButton.getDrawable().mutate()).setColor(SmartLedColors.colorForTemperature(device.getHue()));
        // Because createClickListener is protected, a subclass can swap the color picker for
        // another tap action.
        h.root.setOnClickListener(createClickListener());
        h.leftText.setText(getTitle());
        
        // Example: a dim level of 40 shows as 40%.
        h.subtitleText.setText(device.getDimLevel() + "%");

        // Without a supplied listener, no listener is set on the on/off buttons here.
        if (clickListener != null) {
            h.onButton.setOnClickListener(clickListener);
            h.offButton.setOnClickListener(clickListener);
        }
        this.holder = h;
        return h;

    }

    @Override
    public String getTitle() {
        return device.getName();
    }

    @Override
    public int getPosition() {
        return R.drawable.ic_list_smart_led;
    }

    @Override
    public Boolean isOn() {
        return device.isPoweredOn();
    }

    protected View.OnClickListener createClickListener() {
        return new ColorPickerClickListener(this);
    }

    @Override
    public DaldeVioDevice getDevice() {
        return device;
    }

    @Override
    public void onResult(DeviceActionRequest r, TaskResult result) {
        // Only successful actions refresh the view; any other result leaves it showing the
        // previous state.
        if (result == TaskResult.Success) {
            if (holder != null) {
                Log.d(tag, "holder: " + holder + " holder.dimmerbar is " + holder.dimmerBar);
                            holder.dimmerBar.setProgress(device.getDimLevel());

                // isOn is tri-state: null grays both buttons, true lights the on button, and false
                // lights the off button.
                if (isOn() == null) {
                    holder.onButton.setImageResource(R.drawable.switch_on_gray);
                    holder.offButton.setImageResource(R.drawable.switch_off_gray);
                } else if (isOn()) {
                    holder.onButton.setImageResource(R.drawable.switch_on);
                    holder.offButton.setImageResource(R.drawable.switch_off_gray);
                } else {
                    holder.onButton.setImageResource(R.drawable.switch_on_gray);
                    holder.offButton.setImageResource(R.drawable.switch_off);
                }

            } else {
                Log.d(tag, "Holder is null");
            }
        }
    }
}
