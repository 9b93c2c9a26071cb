/*
 * Starts a learn request when the learn preference is clicked. It maps the fragment's device and
 * sensor type to one request type and stores it on the fragment along with a new CodeTask that
 * reports back there. It then executes the task and calls updateProgress to show the matching
 * progress dialog. Returning true marks the click as handled.
 */
package nl.daldevio.android.code;

import androidx.preference.Preference;

import nl.daldevio.android.api.code.CodeTask;
import nl.daldevio.library.device.DeviceType;
import nl.daldevio.library.device.Sensor;
import nl.daldevio.library.io.request.device.CodeRequest;

final class LearnClickListener implements Preference.OnPreferenceClickListener {
    final CodeSelectionFragment fragment;

    LearnClickListener(CodeSelectionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        // Order matters and the first match wins: a Contact868 sensor becomes LearnContact868
        // before the Remote check is reached. The sensor-type tests skip the device check because
        // sensorType is null unless the device is a Sensor. For example, a Smoke sensor gives
        // LearnSmoke, while a Motion sensor falls through to Learn.
        if (this.fragment.deviceType == DeviceType.DimmerSocket) {
            this.fragment.requestType = CodeRequest.RequestType.LearnDimmerSocket;
        } else if (this.fragment.deviceType == DeviceType.EnergySocket) {
            this.fragment.requestType = CodeRequest.RequestType.LearnEnergySocket;
        } else if (this.fragment.deviceType == DeviceType.Sensor && this.fragment.sensorType == Sensor.SensorType.Contact868) {
            this.fragment.requestType = CodeRequest.RequestType.LearnContact868;
        } else if (this.fragment.deviceType == DeviceType.Remote || this.fragment.sensorType == Sensor.SensorType.Remote) {
            this.fragment.requestType = CodeRequest.RequestType.LearnRemote;
        } else if (this.fragment.sensorType == Sensor.SensorType.Smoke) {
            this.fragment.requestType = CodeRequest.RequestType.LearnSmoke;
        } else if (this.fragment.sensorType == Sensor.SensorType.Leakage) {
            this.fragment.requestType = CodeRequest.RequestType.LearnLeak;
        } else if (this.fragment.deviceType == DeviceType.Brel) {
            this.fragment.requestType = CodeRequest.RequestType.LearnBrel;
        } else if (this.fragment.deviceType == DeviceType.Smart2chLedLight || this.fragment.deviceType == DeviceType.Smart5chLedLight) {
            this.fragment.requestType = CodeRequest.RequestType.LearnSmartLedLight;
        } else {
            this.fragment.requestType = CodeRequest.RequestType.Learn;
        }
        if (this.fragment.requestType != null) {
            this.fragment.sendTask = new CodeTask(this.fragment, this.fragment.requestType);
            this.fragment.sendTask.execute(new Void[0]);
        }
        this.fragment.updateProgress();
        return true;
    }
}
