/*
 * A five-channel LED edit screen that adds nothing to SmartLedEditFragment's behaviour.
 */
package nl.daldevio.android.device.smartled.fivech;

import nl.daldevio.android.device.smartled.base.colorpicker.SmartLedEditFragment;

public final class FiveChLedBasePreferences extends SmartLedEditFragment {

    public FiveChLedBasePreferences() {
        super();
    }

}
