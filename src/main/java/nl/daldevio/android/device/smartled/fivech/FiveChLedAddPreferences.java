/*
 * Adapts the smart LED add form to five-channel lights. It relabels the name and code entries and
 * opens code selection for this device type only. It builds the save request as a five-channel LED
 * switch and writes the form data into the saved instance state.
 */
package nl.daldevio.android.device.smartled.fivech;

import android.content.Intent;
import android.os.Bundle;

import nl.daldevio.android.R;
import nl.daldevio.android.adddevice.form.DeviceAddTask;
import nl.daldevio.android.code.CodeSelectionActivity;
import nl.daldevio.android.device.smartled.base.colorpicker.SmartLedAddFragment;
import nl.daldevio.library.device.DeviceType;
import nl.daldevio.library.device.swtch.SwitchType;
import nl.daldevio.library.io.request.device.DeviceAddRequest;
import nl.daldevio.library.io.request.device.swtch.SwitchAddRequest;

public final class FiveChLedAddPreferences extends SmartLedAddFragment {

    @Override
    protected void initViews() {
        super.initViews();

        namePreference.setTitle(R.string.prefs_smart_led_5ch_light_name);
        namePreference.setDialogTitle(R.string.prefs_smart_led_5ch_light_name);
        namePreference.setDialogMessage(R.string.prefs_smart_led_5ch_light_title);

        // Presents the code entry as a pairing step.
        codePreference.setTitle(getString(R.string.pref_pair));
        codePreference.setSummary(getString(R.string.prefs_smart_led_5ch_sum));
    }

    @Override
    protected void openCodeSelection() {
        // Passes false for both the generate and manual code options; the result returns with
        // request code 0.
        final Intent intent = new Intent(getActivity(), CodeSelectionActivity.class);
        intent.putExtra("nl.daldevio.codes.DeviceType", DeviceType.Smart5chLedLight);
        intent.putExtra("nl.daldevio.codes.AllowGenerateCode", false);
        intent.putExtra("nl.daldevio.codes.AllowManualCode", false);
        startActivityForResult(intent, 0);
    }


    @Override
    protected DeviceAddTask createSaveTask() {
        // Reads the parcel's current name and code at save time and sends them with the
        // FiveChLedLight switch type.
        final DeviceAddRequest addRequest = new SwitchAddRequest(application.getConnectionInfo(),
                parcel.getName(), SwitchType.FiveChLedLight, parcel.getCode());
        return new DeviceAddTask(this, addRequest);
    }


    @Override
    public void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);
        // Serialises the parcel under this key, alongside the state the base class saves.
        outState.putByteArray("nl.daldevio.state.bytes", parcel.toBytes());
    }

    @Override
    protected int getTitleResId() {
        return R.string.dev_smart_led_5ch_light;
    }
}
