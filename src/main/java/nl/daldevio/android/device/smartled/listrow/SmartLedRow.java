/*
 * Adapts a smart LED light to a list row. Binding colors the row's indicator from the light's
 * state, tapping opens the color picker, and device action results refresh the dimmer bar and
 * on/off buttons. The device and holder fields come from the base row class, and a holder must be
 * stored by binding before results can update the view.
 */
package nl.daldevio.android.device.smartled.listrow;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.Log;
import android.view.View;

import nl.daldevio.android.R;
import nl.daldevio.android.api.TaskResult;
import nl.daldevio.android.api.devices.action.DeviceActionListener;
import nl.daldevio.android.device.DeviceHolder;
import nl.daldevio.android.device.smartled.base.row.SmartLedColors;
import nl.daldevio.android.list.RowHolder;
import nl.daldevio.library.device.Switch;
import nl.daldevio.library.device.generic.DaldeVioDevice;
import nl.daldevio.library.device.smartledlight.Smart5ChLedLight;
import nl.daldevio.library.io.request.device.DeviceActionRequest;

public class SmartLedRow extends nl.daldevio.android.device.smartled.base.row.SmartLedRow implements DeviceHolder, DeviceActionListener
{

    public SmartLedRow(Switch childDevice, View.OnClickListener clickListener)
    {
        super(childDevice, clickListener);
    }

    /**
     * Lets the base class bind first, then colors the indicator only when the holder field has
     * been set.
     */
    @Override
    public final RowHolder bind(RowHolder rowHolder)
    {
        RowHolder holder = super.bind(rowHolder);
        if(this.holder != null)
        {
            Log.d(SmartLedRow.class.getSimpleName(), "" + device.toString());
            // A positive saturation marks color mode. Zero, or a light without saturation, falls
            // back to the temperature color for the hue.
            if(device instanceof Smart5ChLedLight && ((Smart5ChLedLight) device).getSaturation() > 0)
            {
                float[] hsv = new float[3];
                hsv[0] = device.getHue();
                // Saturation is kept as a percentage, so 50 becomes 0.5 in Android's HSV array.
                hsv[1] = ((Smart5ChLedLight) device).getSaturation() / 100.0f;
                hsv[2] = device.getDimLevel();

                ((GradientDrawable)this.holder.colorIndicator.getDrawable()).setColor(Color.HSVToColor(hsv));
            }
            else
            {
                ((GradientDrawable) this.holder.colorIndicator.getDrawable()).setColor(SmartLedColors.colorForTemperature(device.getHue()));
            }
        }

        return holder;

    }

    /**
     * Makes a tap on the row open the color picker for this row.
     */
    @Override
    protected final View.OnClickListener createClickListener() {
        return new PickerOpenListener(this);
    }


    @Override
    public final String getTitle()
    {
        return device.getName();
    }

    @Override
    public final Boolean isOn()
    {
        return device.isPoweredOn();
    }

    @Override
    public final DaldeVioDevice getDevice()
    {
        return device;
    }

    /**
     * Refreshes the view only on success; other results leave the row unchanged.
     */
    @Override
    public final void onResult(DeviceActionRequest deviceActionRequest, TaskResult taskResult)
    {
        if(taskResult == TaskResult.Success)
        {
            if(this.holder != null)
            {
                Log.d(tag, "holder: " + holder + " holder.dimmerbar is " + this.holder.dimmerBar);
                this.holder.dimmerBar.setProgress(device.getDimLevel());

                // isOn has three states: null grays both buttons, true lights the on button, and
                // false lights the off button.
                if(isOn() == null)
                {
                    holder.onButton.setImageResource(R.drawable.switch_on_gray);
                    holder.offButton.setImageResource(R.drawable.switch_off_gray);
                }
                else if(isOn())
                {
                    holder.onButton.setImageResource(R.drawable.switch_on);
                    holder.offButton.setImageResource(R.drawable.switch_off_gray);
                }
                else
                {
                    holder.onButton.setImageResource(R.drawable.switch_on_gray);
                    holder.offButton.setImageResource(R.drawable.switch_off);
                }
            }
            else
            {
                Log.d(tag, "Holder is null");
            }
        }
    }

    /**
     * Returns the row's list icon drawable resource.
     */
    @Override
    public final int getPosition()
    {
        return R.drawable.ic_list_smart_led;
    }


}
