/*
 * Offers a list for choosing one preset of the camera that a parcel points to. The constructor
 * finds the camera by looking up the parcel's device id in the app's device list. It then sets the
 * title to the current preset's name and builds entries from the camera's preset map. A "no
 * preset" choice with value "-1" comes first, and the parcel's index holds the chosen preset id.
 */
package nl.daldevio.android.device.camera;

import android.content.Context;
import androidx.preference.ListPreference;

import java.util.List;
import java.util.Map;

import nl.daldevio.android.R;
import nl.daldevio.android.application.DaldeVioApplication;
import nl.daldevio.android.device.DeviceParcel;
import nl.daldevio.library.device.Camera;
import nl.daldevio.library.device.generic.DaldeVioDevice;

public class CameraPresetListPreference extends ListPreference {
    private DaldeVioApplication app;
    private Camera camera;
    private DeviceParcel parcel;

    public CameraPresetListPreference(Context context, DeviceParcel parcel) {
        super(context);
        this.parcel = parcel;
        this.app = DaldeVioApplication.getInstance();

        // Determine camera
        Camera tempCamera = null;
        // Negative ids such as -1 skip the lookup and leave the camera null.
        if (parcel.getDeviceId() >= 0) {
            List<DaldeVioDevice> devices = DaldeVioApplication.getInstance().getDevices();
            if (devices != null) {
                // A probe Camera with only its id set is searched for with indexOf, which compares
                // elements using equals.
                Camera x = new Camera();
                x.setId(parcel.getDeviceId());
                int index = devices.indexOf(x);
                if (index >= 0) {
                    tempCamera = (Camera) devices.get(index);
                }
            }
        }
        camera = tempCamera;

        // Get current preset name
        String presetName = app.getString(R.string.no_preset);
        // With no camera, or an index of -1, the title stays "no preset"; otherwise the index is
        // used as a key into the presets map.
        if (camera != null && this.parcel.getIndex() != -1) {
            presetName = camera.getPresets().get(this.parcel.getIndex());
        }

        // Setup dialog for preset selection
        setKey("preset_add");
        setIcon(R.drawable.ic_action_camera);
        setTitle(presetName);
        setDialogTitle(R.string.select_camera_preset);
        setSummary(R.string.tap_to_select_a_camera_preset);
        setPersistent(false);
        // Selects the entry whose value is the index: 3 selects preset id 3, and -1 selects "no
        // preset".
        setValue(Integer.toString(this.parcel.getIndex()));

        // No presets?
        if (camera.getPresets().size() == 0) {
            setSummary(app.getString(R.string.no_camera_s_have_been_added_yet));
            setEnabled(false);
        }

        // One slot more than the number of presets, for "no preset" at index 0.
        CharSequence[] entries = new CharSequence[camera.getPresets().size() + 1];
        CharSequence[] entryValues = new CharSequence[camera.getPresets().size() + 1];

        // Add off choice
        entries[0] = app.getString(R.string.no_preset);
        entryValues[0] = "-1";

        int i = 1;
        // Preset ids become the values and preset names the labels, in the map's iteration order;
        // both arrays share index i.
        for (Map.Entry<Integer, String> pair : camera.getPresets().entrySet()) {
            entries[i] = pair.getValue();
            entryValues[i] = pair.getKey() + "";
            i++;
        }

        setEntries(entries);
        setEntryValues(entryValues);
    }
}
