/*
 * Starts a removal action mode when a scene switch's preference is clicked. The builder gets the
 * clicked preference, the SceneSwitch as data, the device's type name as title, the two dialog
 * string resources and the fragment as listener. The mode that results is stored in the fragment's
 * actionMode field. Returning false reports the click as not handled.
 */
package nl.daldevio.android.device.scene;

import androidx.preference.Preference;

import nl.daldevio.android.R;
import nl.daldevio.android.actionmode.ActionModeCallback;
import nl.daldevio.library.device.SceneSwitch;
import nl.daldevio.library.device.generic.DaldeVioDevice;

final class RemoveSwitchClickListener implements Preference.OnPreferenceClickListener {
  final SceneEditFragment outerFragment;
  final SceneSwitch sceneSwitch;
  final DaldeVioDevice device;

  RemoveSwitchClickListener(SceneEditFragment fragment, SceneSwitch sceneSwitch, DaldeVioDevice device) {
    this.outerFragment = fragment;
    this.sceneSwitch = sceneSwitch;
    this.device = device;
  }

  @Override public boolean onPreferenceClick(Preference preference) {
    ActionModeCallback.ActionModeBuilder actionModeBuilder = new ActionModeCallback.ActionModeBuilder();
    actionModeBuilder.setPreference(preference);
    actionModeBuilder.setData(sceneSwitch);
    actionModeBuilder.setTitle(SceneEditFragment.getDeviceTypeName(outerFragment, device.getDeviceType()));
    actionModeBuilder.setDialogResIds(R.string.pref_gpswitch_remove, R.string.pref_gpswitch_remove_text);
    actionModeBuilder.setListener(outerFragment);
    outerFragment.actionMode = ActionModeCallback.startActionMode(outerFragment, actionModeBuilder);
    return false;
  }
}
