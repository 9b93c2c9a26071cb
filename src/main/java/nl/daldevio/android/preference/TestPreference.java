/*
 * Shows a single device as a preference row, using the list row type that matches the device's
 * type. setDevice builds that row and takes the preference layout from it. When the view is bound,
 * the row creates a RowHolder from the item view and binds into it, so setDevice must be called
 * before binding. setClickListener rebuilds the row when a device is already set, so the listener
 * reaches rows that accept one.
 */
package nl.daldevio.android.preference;

import android.content.Context;
import androidx.preference.Preference;
import androidx.preference.PreferenceViewHolder;
import android.util.Log;
import android.view.View;

import nl.daldevio.android.device.asun.AsunListItem;
import nl.daldevio.android.device.brel.BrelListItem;
import nl.daldevio.android.device.camera.CameraListItem;
import nl.daldevio.android.device.dimmer.DimmerRow;
import nl.daldevio.android.device.energy.EnergyMeterRow;
import nl.daldevio.android.device.rain.RainMeterItem;
import nl.daldevio.android.device.thermometer.ThermometerItem;
import nl.daldevio.android.device.uvmeter.UvMeterListItem;
import nl.daldevio.android.device.wind.WindMeterDevice;
import nl.daldevio.android.device.scene.SceneListItem;
import nl.daldevio.android.device.sensor.SensorListItem;
import nl.daldevio.android.device.somfy.SomfyListItem;
import nl.daldevio.android.device.switchedit.SwitchListItem;
import nl.daldevio.android.list.RowHolder;
import nl.daldevio.android.list.rows.ListRow;
import nl.daldevio.library.device.AsunSwitch;
import nl.daldevio.library.device.Brel;
import nl.daldevio.library.device.Camera;
import nl.daldevio.library.device.DeviceType;
import nl.daldevio.library.device.Dimmer;
import nl.daldevio.library.device.EnergyMeter;
import nl.daldevio.library.device.RainMeter;
import nl.daldevio.library.device.Scene;
import nl.daldevio.library.device.Sensor;
import nl.daldevio.library.device.Somfy;
import nl.daldevio.library.device.Switch;
import nl.daldevio.library.device.Thermometer;
import nl.daldevio.library.device.UvMeter;
import nl.daldevio.library.device.WindMeter;
import nl.daldevio.library.device.generic.DaldeVioDevice;

public class TestPreference extends Preference {
    private ListRow deviceView;
    private DaldeVioDevice device;
    private DeviceType deviceType;
    private View itemView;
    private View.OnClickListener clickListener;

    public TestPreference(Context context) {
        super(context);
    }

    @Override
    public void onBindViewHolder(PreferenceViewHolder holder) {
        super.onBindViewHolder(holder);
        View itemView = holder.itemView;

        // A new holder is created on every bind and kept in the public viewHolder field, replacing
        // the previous one.
        viewHolder = deviceView.createHolder(itemView);
        deviceView.bind(viewHolder);
        this.itemView = itemView;
    }

    public RowHolder viewHolder;

    /**
     * Maps each device type to its row class. Virtual falls through to Switch, so a Virtual device
     * must also be a Switch instance for the cast. Rows for dimmers, Somfy, scenes, switches, Brel
     * and Asun receive the clickListener current at build time, so a listener set later only takes
     * effect through a rebuild. Types not listed return null.
     */
    private ListRow createDeviceView(final DaldeVioDevice device) {
        switch (device.getDeviceType()) {
            case Thermometer:
                return new ThermometerItem((Thermometer) device);
            case Dimmer:
                Log.d("TestPreference", "Testing dimmer");
                return new DimmerRow((Dimmer) device, clickListener);
            case Somfy:
                return new SomfyListItem((Somfy) device, clickListener);
            case Scene:
                return new SceneListItem((Scene) device, clickListener);
            case EnergyMeter:
                return new EnergyMeterRow((EnergyMeter) device);
            case Switch:
            case Virtual:
                Log.d("TestPreference", "Switch");
                return new SwitchListItem((Switch) device, clickListener);
            case UvMeter:
                return new UvMeterListItem((UvMeter) device);
            case Sensor:
                return new SensorListItem((Sensor) device);
            case WindMeter:
                return new WindMeterDevice((WindMeter) device);
            case RainMeter:
                return new RainMeterItem((RainMeter) device);
            case Brel:
                return new BrelListItem((Brel) device, clickListener);
            case AsunSwitch:
                return new AsunListItem((AsunSwitch) device, clickListener);
            case Camera:
                return new CameraListItem((Camera) device);
        }

        return null;
    }

    /**
     * When called before setDevice, the listener is only stored, and setDevice picks it up when it
     * builds the row.
     */
    public final void setClickListener(final View.OnClickListener clickListener) {
        this.clickListener = clickListener;
        if (device != null) {
            deviceView = createDeviceView(device);
            setLayoutResource(deviceView.getLayoutId());
        }
    }

    public final void setDevice(final DaldeVioDevice device) {
        this.device = device;
        this.deviceType = device.getDeviceType();
        this.deviceView = createDeviceView(device);
        // The device's type must be one the switch above handles, because the returned row
        // supplies the layout id.
        setLayoutResource(this.deviceView.getLayoutId());
    }

    public final ListRow getDeviceView() {
        return deviceView;
    }
}
