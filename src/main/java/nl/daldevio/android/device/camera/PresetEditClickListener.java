/*
 * Click listener for the add-preset entry: it opens CameraPresetPreferenceFragment on a back
 * stack, passing on the parent fragment's arguments so the new screen finds the same camera.
 */
package nl.daldevio.android.device.camera;

import android.os.Bundle;
import androidx.preference.Preference;

import nl.daldevio.android.device.DeviceHelper;
import nl.daldevio.android.device.FragmentActivity;

final class PresetEditClickListener implements Preference.OnPreferenceClickListener {
   final CameraPresetManager presetManager;

   PresetEditClickListener(CameraPresetManager presetManager) {
      this.presetManager = presetManager;
   }

   @Override
   public final boolean onPreferenceClick(Preference preference) {
      this.presetManager.presetFragment = new CameraPresetPreferenceFragment();
      Bundle bundle = new Bundle();
      bundle.putAll(this.presetManager.fragment.getArguments());
      // Unlike the edit path, the bundle carries no preset name or id, only the original arguments
      // and the class to load.
      bundle.putString("nl.daldevio.android.loadclass", CameraPresetPreferenceFragment.class.getName());
      this.presetManager.presetFragment.setArguments(bundle);
      DeviceHelper.openFragmentWithBackStack(this.presetManager.fragment.getActivity(), this.presetManager.presetFragment, FragmentActivity.class, "CameraPresetPreferences");
      // Returning false marks the click as not consumed by this listener.
      return false;
   }
}
