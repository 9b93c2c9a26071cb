/*
 * Offers a list for picking one of the app's cameras for a device parcel. The constructor gathers
 * every Camera among the app's devices into a map keyed by id. populateEntries then builds the
 * title, the selected value and matching entry arrays from that map and the parcel's device id.
 * Index 0 holds a "no camera" choice whose value is "-1", which matches a parcel id of -1.
 */
package nl.daldevio.android.device.camera;

import android.content.Context;
import androidx.preference.ListPreference;

import java.util.HashMap;
import java.util.Map;

import nl.daldevio.android.R;
import nl.daldevio.android.application.DaldeVioApplication;
import nl.daldevio.android.device.DeviceParcel;
import nl.daldevio.library.device.Camera;
import nl.daldevio.library.device.generic.DaldeVioDevice;

public class CameraListPreference extends ListPreference {
    private Map<Integer, Camera> cameras;
    private DaldeVioApplication app;
    private Context context;
    private DeviceParcel parcel;

    public CameraListPreference(Context context, DeviceParcel parcel) {
        super(context);
        this.context = context;
        this.app = DaldeVioApplication.getInstance();
        this.parcel = parcel;
        this.setKey("camera_list");

        Map<Integer, Camera> cameraMap = new HashMap<>();
        for (DaldeVioDevice device : app.getDevices()) {
            if (device instanceof Camera) {
                // If two cameras share an id, the later one in the device list wins.
                cameraMap.put(device.getId(), (Camera) device);
            }
        }

        cameras = cameraMap;

        populateEntries();
        populateEntries();
    }

    private void populateEntries() {
        // Current camera name
        String cameraName = app.getString(R.string.no_camera);
        // An id of -1, or an id that matches none of the cameras, leaves the "no camera" title.
        if (parcel.getDeviceId() != -1) {
            if (cameras.containsKey(parcel.getDeviceId())) {
                cameraName = cameras.get(parcel.getDeviceId()).getName();
            }
        }

        // Set customized dialog attributes
        setIcon(R.drawable.ic_action_camera);
        setTitle(cameraName);
        setDialogTitle(R.string.select_camera);
        setSummary(R.string.tap_to_select_a_camera);
        // Not persisted, so the choice lives only in this preference and the parcel.
        setPersistent(false);
        // Selects the entry whose value equals the parcel's id: id 7 selects "7", and -1 selects
        // "no camera".
        setValue(Integer.toString(parcel.getDeviceId()));

        // No cameras
        if (cameras.size() == 0) {
            setSummary(context.getString(R.string.no_camera_s_have_been_added_yet));
            // Disabled so that a list holding only the "no camera" entry cannot be opened.
            setEnabled(false);
        }

        // One slot more than the number of cameras, for "no camera" at index 0; with 2 cameras
        // both arrays have length 3.
        CharSequence[] entries = new CharSequence[cameras.size() + 1];
        CharSequence[] entryValues = new CharSequence[cameras.size() + 1];

        // Add off choice
        entries[0] = context.getString(R.string.no_camera);
        entryValues[0] = "-1";

        int i = 1;
        // Order follows the HashMap's iteration, not name order. Labels and values stay aligned
        // because both use the same index i.
        for (Camera camera : cameras.values()) {
            entries[i] = camera.getName();
            entryValues[i] = Integer.toString(camera.getId());
            i++;
        }

        setEntries(entries);
        setEntryValues(entryValues);
    }
}
