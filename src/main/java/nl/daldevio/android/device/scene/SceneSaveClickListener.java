/*
 * Handles the save button of the scene entry screen. Without a sceneSwitch or a device it only
 * shows a short toast and the screen stays open. Otherwise it returns both the original and the
 * edited entry with RESULT_OK and finishes the activity.
 */
package nl.daldevio.android.device.scene;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import nl.daldevio.android.R;

final class SceneSaveClickListener implements View.OnClickListener {
    final SceneSwitchPreferenceFragment fragment;

    SceneSaveClickListener(SceneSwitchPreferenceFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        Log.d(SceneSwitchPreferenceFragment.TAG, "" + this.fragment.sceneSwitch);
        if (this.fragment.sceneSwitch == null || this.fragment.sceneSwitch.getDevice() == null) {
            Toast.makeText(this.fragment.getActivity(), R.string.edit_missing_selected_device, Toast.LENGTH_SHORT).show();
        } else {
			Intent intent = new Intent();
			// Both the original and the edited entry go back, under two separate keys that the
			// receiving side must use to read them.
			intent.putExtra("nl.daldevio.scene.EditSceneSwitch", this.fragment.originalSceneSwitch);
			intent.putExtra("nl.daldevio.scene.SceneSwitch", fragment.sceneSwitch);
			this.fragment.getActivity().setResult(Activity.RESULT_OK, intent);
			this.fragment.getActivity().finish();
        }
    }
}
