/*
 * List row for one Hue switch, built on the dimmer row. It wires the on and off buttons to toggle
 * requests, the colour button to a picker, and the seek bar, through a listener, to a throttling
 * slider controller. The row is also the action listener for its own requests. createHolder stores
 * the holder it creates, and after a successful request onResult uses that holder to redraw
 * brightness, button images and colour.
 */
package nl.daldevio.android.device.hue.row;

import android.graphics.drawable.GradientDrawable;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;

import nl.daldevio.android.R;
import nl.daldevio.android.api.TaskResult;
import nl.daldevio.android.api.devices.action.DeviceActionListener;
import nl.daldevio.android.application.DaldeVioApplication;
import nl.daldevio.android.list.RowHolder;
import nl.daldevio.android.list.rows2.DimmerRow;
import nl.daldevio.library.hue.HueSwitch;
import nl.daldevio.library.io.request.device.DeviceActionRequest;

public final class HueSwitchRow extends DimmerRow implements DeviceActionListener {
    /**
     * Set by createHolder. Both onResult and the colour callback handle it being null.
     */
    RowHolder holder;
    String tag = "HueSwitchRow";
    private SeekBar.OnSeekBarChangeListener seekBarListener = null;
    DimmerSliderController dimmerController;
    HueSwitch hueSwitch;

    public HueSwitchRow(HueSwitch hueSwitch) {
        Log.d(tag, "HueSwitchRow updated with device: " + hueSwitch);
        this.hueSwitch = hueSwitch;
        // The field initializer has already run by this point, so the listener is always created
        // here.
        if (this.seekBarListener == null) {
            this.seekBarListener = new DimmerSeekBarListener(this);
        }
        setSeekListener(this.seekBarListener);
        // The row itself receives the controller's dim results through onResult.
        this.dimmerController = new DimmerSliderController(this);
    }

    @Override
    public final RowHolder createHolder(View view) {
        RowHolder createHolder = super.createHolder(view);
        // Gives the parent's switch and seek bar views the names that this row's handlers use.
        createHolder.onButton = createHolder.switchOn;
        createHolder.offButton = createHolder.switchOff;
        createHolder.dimmerBar = createHolder.seekBar;
        createHolder.rootView = view;
        createHolder.colorButton = (ImageView) view.findViewById(R.id.row_switch_button_color);
        createHolder.colorButton.setOnClickListener(createColorClickListener());
        // The off view gets the listener that sends a toggle with false, and the on view gets the
        // one that sends true.
        createHolder.offButton.setOnClickListener(new SwitchOnClickListener(this));
        createHolder.onButton.setOnClickListener(new SwitchOffClickListener(this));
        String str = this.tag;
        Log.d(str, "constructor hue: " + this.hueSwitch.getHue() + " sat: " + this.hueSwitch.getSat() + " bri: " + this.hueSwitch.getBri());
        this.holder = createHolder;
        return createHolder;
    }

    private View.OnClickListener createColorClickListener() {
        DaldeVioApplication application = DaldeVioApplication.getInstance();
        return new ColorButtonClickListener(this, application);
    }

    /**
     * Tints a mutated copy of the colour button drawable with the switch's colour, so other views
     * sharing that drawable are not affected. It then attaches a fresh colour listener for this
     * row and lets the parent bind the rest.
     */
    @Override
    public final RowHolder bind(RowHolder rowHolder) {
        ((GradientDrawable) rowHolder.colorButton.getDrawable().mutate()).setColor(this.hueSwitch.getColorARGB());
        rowHolder.colorButton.setOnClickListener(createColorClickListener());
        return super.bind(rowHolder);
    }

    @Override
    public final String getTitle() {
        return this.hueSwitch.getName();
    }

    @Override
    public final Boolean isOn() {
        return this.hueSwitch.isPoweredOn();
    }

    /**
     * Reports the switch's current brightness as this value.
     */
    @Override
    public final int getMaxValue() {
        return this.hueSwitch.getBri();
    }

    @Override
    public final void onResult(DeviceActionRequest deviceActionRequest, TaskResult taskResult) {
        if (taskResult == TaskResult.Success) {
            if (this.holder != null) {
                String str = this.tag;
                Log.d(str, "holder: " + this.holder + " holder.dimmerbar is " + this.holder.dimmerBar);
                // The bar is set to the switch's brightness as it stands after the request.
                this.holder.dimmerBar.setProgress(this.hueSwitch.getBri());
                // A null power state greys both buttons; otherwise only the button matching the
                // state is shown in colour.
                if (isOn() == null) {
                    this.holder.onButton.setImageResource(R.drawable.switch_on_gray);
                    this.holder.offButton.setImageResource(R.drawable.switch_off_gray);
                } else if (isOn().booleanValue()) {
                    this.holder.onButton.setImageResource(R.drawable.switch_on);
                    this.holder.offButton.setImageResource(R.drawable.switch_off_gray);
                } else {
                    this.holder.onButton.setImageResource(R.drawable.switch_on_gray);
                    this.holder.offButton.setImageResource(R.drawable.switch_off);
                }
                ((GradientDrawable) this.holder.colorButton.getDrawable()).setColor(this.hueSwitch.getColorARGB());
                return;
            }
            // Reached only when a request succeeds before any holder has been created; failed
            // results do nothing at all.
            Log.d(this.tag, "Holder is null");
        }
    }

    @Override
    public final int getLayoutId() {
        return R.layout.row_hueswitch;
    }

    @Override
    public final int getPosition() {
        return R.drawable.ic_list_huebridge;
    }
}
