package nl.daldevio.android.device.camera;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.Toast;

import nl.daldevio.android.R;
import nl.daldevio.android.api.TaskResult;
import nl.daldevio.android.api.devices.edit.DeviceEditListener;
import nl.daldevio.android.api.devices.edit.DeviceEditTask;
import nl.daldevio.android.application.DaldeVioApplication;
import nl.daldevio.library.device.Camera;
import nl.daldevio.library.io.request.device.DeviceEditRequest;
import nl.daldevio.library.io.request.device.camera.CameraEditPresetRequest;

/**
 * Used when editing presets.
 */
public class CameraPresetFragment extends CameraPresetPreferenceFragment implements DeviceEditListener {

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {

        // Call super.
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * Init preferences.
     */
    @Override
    public final void initPreferences() {
        super.initPreferences();

        // Set the preference value to the name.
        namePreference.setSummary(getArguments().getString(CameraPresetExtras.presetNameExtra));
        namePreference.setText(getArguments().getString(CameraPresetExtras.presetNameExtra));

        // Set the live preference to go to the edit screen.
        livePreference.setOnPreferenceClickListener(new PresetClickListener(this));
    }

    /** Saves the preset when the save item is selected. */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Check the buttons.
        if (item.getItemId() == R.id.menu_save) {

            // Toast.
            DaldeVioApplication application = DaldeVioApplication.getInstance();
            Toast.makeText(application, R.string.prefs_cam_saving_preset, Toast.LENGTH_SHORT).show();

            // Create a request.
            CameraEditPresetRequest request = new CameraEditPresetRequest(application.getConnectionInfo(),
                    (Camera) getDevice(), getArguments().getInt(CameraPresetExtras.presetIdExtra),
                    namePreference.getText().toString());

            // Trigger the camera.
            sendCameraCommand(getArguments().getInt(CameraPresetExtras.presetIdExtra) * 2 + 50);

            // Create task to commit.
            DeviceEditTask task = new DeviceEditTask(this, request);
            // The camera command above goes out before this task runs and whether or not the save
            // succeeds. Preset 3 sends 3 * 2 + 50 = 56.
            task.execute();

            // True marks the save item as handled; any other item returns false.
            return true;
        }

        return false;
    }

    /**
     * Only on success is the local preset replaced, removed and added again under the same id, and
     * the screen closed. On failure the screen stays open with the entered name.
     */
    @Override
    public final void onResult(DeviceEditRequest request, TaskResult result) {

        // Check for success.
        if (result.equals(TaskResult.Success)) {

            // Show toast.
            Toast.makeText(getActivity(), R.string.prefs_cam_preset_saved, Toast.LENGTH_LONG).show();

            // Update the preset name on the camera.
            ((Camera) getDevice()).removePreset(getArguments().getInt(CameraPresetExtras.presetIdExtra));
            ((Camera) getDevice()).addPreset(getArguments().getInt(CameraPresetExtras.presetIdExtra),
                    namePreference.getText());

            // Go back.
            getActivity().onBackPressed();
        }
        else {
            Toast.makeText(getActivity(), R.string.prefs_cam_preset_could_not_save, Toast.LENGTH_LONG).show();
        }
    }
}
