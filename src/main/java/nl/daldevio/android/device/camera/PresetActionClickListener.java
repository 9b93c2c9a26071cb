/*
 * Click listener for a single preset entry: it starts an action mode offering delete and edit,
 * titled with the preset name and reporting the choice to
 * CameraPresetManager.onContextActionClicked.
 */
package nl.daldevio.android.device.camera;

import androidx.preference.Preference;

import nl.daldevio.android.R;
import nl.daldevio.android.actionmode.ActionModeCallback;

final class PresetActionClickListener implements Preference.OnPreferenceClickListener {
   final CameraPresetManager presetManager;

   PresetActionClickListener(CameraPresetManager presetManager) {
      this.presetManager = presetManager;
   }

   @Override
   public final boolean onPreferenceClick(Preference preference) {
      ActionModeCallback.ActionModeBuilder actionModeBuilder = new ActionModeCallback.ActionModeBuilder();
      actionModeBuilder.setAction(ActionModeCallback.ActionType.Delete, true);
      actionModeBuilder.setAction(ActionModeCallback.ActionType.Edit, true);
      actionModeBuilder.setTitle(CameraPresetManager.getPresetName(preference));
      actionModeBuilder.setSubtitle(this.presetManager.fragment.getActivity().getString(R.string.edit_preset));
      actionModeBuilder.setPreference(preference);
      // Resource ids for the removal dialog shown by the action mode.
      actionModeBuilder.setDialogResIds(R.string.prefs_cam_preset_removing, R.string.fav_del_favorite_text);
      actionModeBuilder.setListener(this.presetManager);
      // Stored on the manager so onContextActionClicked can finish the action mode before editing
      // or deleting.
      this.presetManager.actionMode = ActionModeCallback.startActionMode(this.presetManager.fragment, actionModeBuilder);
      // Returning false marks the click as not consumed by this listener.
      return false;
   }
}
