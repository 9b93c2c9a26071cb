/*
 * Single-device picker restricted to thermometers. Each constructor sets the allowed device types
 * right after the superclass constructor returns, and a click is routed directly to onClick of the
 * picker superclass.
 */
package nl.daldevio.android.preference;

import android.content.Context;
import android.util.AttributeSet;

import java.util.Arrays;

import nl.daldevio.android.device.AbstractDevicePickerPreference;
import nl.daldevio.library.device.DeviceType;

/**
 * A PreferenceButton used to get a thermometer in the app
 */
public class ThermometerSelectPreference extends AbstractDevicePickerPreference {

    public ThermometerSelectPreference(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        setupThermometers();
    }

    public ThermometerSelectPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupThermometers();
    }

    private void setupThermometers() {
        setDeviceTypes(Arrays.asList(DeviceType.Thermometer));
    }

    @Override
    public void performClick() {
        onClick();
    }
}
