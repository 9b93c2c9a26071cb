/*
 * Shows a camera's presets as a category on a preference screen and handles editing and deleting
 * them. showPresets builds one entry per preset plus an add entry, keeping two index-aligned lists
 * that map each entry back to its preset id. Tapping a preset starts an action mode through
 * PresetActionClickListener with this manager as listener; onContextActionClicked then opens an
 * edit fragment or sends a remove request, and onResult refreshes the list after a successful
 * removal. The camera is found by reading the fragment's arguments against the application's
 * device list.
 */
package nl.daldevio.android.device.camera;

import android.os.Bundle;
import androidx.preference.Preference;
import androidx.preference.PreferenceCategory;
import androidx.preference.PreferenceFragmentCompat;
import androidx.appcompat.view.ActionMode;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map.Entry;

import nl.daldevio.android.R;
import nl.daldevio.android.actionmode.ActionModeCallback;
import nl.daldevio.android.api.TaskResult;
import nl.daldevio.android.api.devices.action.DeviceActionListener;
import nl.daldevio.android.api.devices.action.DeviceActionTask;
import nl.daldevio.android.application.DaldeVioApplication;
import nl.daldevio.android.device.DeviceHelper;
import nl.daldevio.android.device.DeviceReferenceHelper;
import nl.daldevio.android.device.FragmentActivity;
import nl.daldevio.library.device.Camera;
import nl.daldevio.library.device.generic.DaldeVioDevice;
import nl.daldevio.library.io.request.device.DeviceActionRequest;
import nl.daldevio.library.io.request.device.camera.CameraRemovePresetRequest;

public final class CameraPresetManager implements ActionModeCallback.ContextActionListener, DeviceActionListener {
   private PreferenceCategory presetCategory;
   private Preference addPresetPreference;
   CameraPresetPreferenceFragment presetFragment;
   private Camera camera = null;
   /**
    * Preset id to preset name, as returned by the camera.
    */
   private HashMap<Integer, String> presets;
   /**
    * presetPreferences and presetIds are kept index-aligned: the entry at position n belongs to
    * the id at position n.
    */
   private ArrayList<Preference> presetPreferences = new ArrayList<>();
   private ArrayList<Integer> presetIds = new ArrayList<>();
   /**
    * Set by PresetActionClickListener when the action mode starts, and finished here before an
    * edit or delete proceeds.
    */
   ActionMode actionMode = null;
   PreferenceFragmentCompat fragment;
   private DaldeVioApplication application;

   public CameraPresetManager(PreferenceFragmentCompat parentFragment) {
      this.fragment = parentFragment;
      // Needs the fragment's arguments to identify the camera, so the fragment must carry its
      // device reference before this constructor runs.
      this.camera = (Camera)this.getCamera();
      this.presets = this.camera.getPresets();
      this.application = DaldeVioApplication.getInstance();
   }

   public final void clearPresets() {
      // Nothing is removed before the first showPresets call, since the category does not exist
      // yet.
      if (this.presetCategory != null) {
         this.fragment.getPreferenceScreen().removePreference(this.presetCategory);
      }

   }

   public final void showPresets() {
      // Removes the previous category first so repeated calls do not stack several preset sections
      // on the screen.
      this.clearPresets();
      if (this.fragment != null) {
         this.presetCategory = new PreferenceCategory(this.fragment.getActivity());
         this.presetCategory.setTitle(R.string.pref_heatlink_presets);
         this.fragment.getPreferenceScreen().addPreference(this.presetCategory);
         this.addPresetPreference = new Preference(this.fragment.getActivity());
         this.addPresetPreference.setTitle(R.string.prefs_cam_add_new_preset);
         this.addPresetPreference.setSummary(R.string.prefs_cam_newpreset_summary);
         this.addPresetPreference.setIcon(R.drawable.ic_action_add);
         this.addPresetPreference.setOnPreferenceClickListener(new PresetEditClickListener(this));
         // The add entry appears only while there are fewer than 5 presets: with 4 it is shown,
         // with 5 it is left out.
         if (this.presets.entrySet().size() < 5) {
            this.presetCategory.addPreference(this.addPresetPreference);
         }

         Iterator<Entry<Integer, String>> it = this.presets.entrySet().iterator();

         while(it.hasNext()) {
            Entry<Integer, String> pair = it.next();
            Preference preference = new Preference(this.fragment.getActivity());
            preference.setTitle(pair.getValue());
            preference.setSummary(R.string.prefs_cam_tap_to_edit_preset);
            preference.setIcon(R.drawable.ic_action_camera);
            // Each preset entry opens the edit/delete action mode instead of navigating directly.
            preference.setOnPreferenceClickListener(new PresetActionClickListener(this));
            this.presetPreferences.add(preference);
            // Added in the same step as the preference, which keeps both lists aligned.
            this.presetIds.add(pair.getKey());
            this.presetCategory.addPreference(preference);
         }
      }

   }

   private DaldeVioDevice getCamera() {
      return DeviceReferenceHelper.getDeviceFromBundle(this.fragment.getArguments(), DaldeVioApplication.getInstance().getDevices());
   }

   /**
    * Looks up the tapped entry's position and returns the id stored at that position; an entry not
    * built by showPresets gives -1 and get throws.
    */
   private int getPresetId(Preference preference) {
      int indexOf = this.presetPreferences.indexOf(preference);
      return this.presetIds.get(indexOf).intValue();
   }

   /**
    * The preference title is the preset name set in showPresets.
    */
   static String getPresetName(Preference preference) {
      return preference.getTitle().toString();
   }

   @Override
   public final boolean onContextActionClicked(ActionModeCallback.ActionType action, Object object, Preference preference) {
      // Edit opens CameraPresetFragment with the original arguments plus the preset's name and id,
      // so the new screen knows which preset it changes.
      if (action == ActionModeCallback.ActionType.Edit) {
         this.actionMode.finish();
         this.presetFragment = new CameraPresetFragment();
         Bundle bundle = new Bundle();
         bundle.putAll(this.fragment.getArguments());
         bundle.putString("nl.daldevio.android.loadclass", CameraPresetFragment.class.getName());
         bundle.putString(CameraPresetExtras.presetNameExtra, getPresetName(preference));
         bundle.putInt(CameraPresetExtras.presetIdExtra, this.getPresetId(preference));
         this.presetFragment.setArguments(bundle);
         DeviceHelper.openFragmentWithBackStack(this.fragment.getActivity(), this.presetFragment, FragmentActivity.class, "CameraPresetPreferences");
      } else if (action == ActionModeCallback.ActionType.Delete) {
         // Delete sends the remove request on a background task and reports to onResult; the toast
         // only says removal has started.
         this.actionMode.finish();
         CameraRemovePresetRequest request = new CameraRemovePresetRequest(this.application.getConnectionInfo(), (Camera)this.getCamera(), this.getPresetId(preference));
         (new DeviceActionTask(this, request)).execute(new Void[0]);
         Toast.makeText(this.application, R.string.prefs_cam_preset_removing, Toast.LENGTH_LONG).show();
      }

      // Always reports the action as handled, including action types this method does not act on.
      return true;
   }

   @Override
   public final void onResult(DeviceActionRequest request, TaskResult taskResult) {
      // The remove request is the only request this manager submits, which this cast relies on.
      CameraRemovePresetRequest removeRequest = (CameraRemovePresetRequest)request;
      if (taskResult == TaskResult.Success) {
         // The camera is looked up again from the arguments before the preset is dropped from it.
         Camera mostRecentCamera = (Camera)this.getCamera();
         mostRecentCamera.removePreset(removeRequest.getPresetId());
         Toast.makeText(this.application, R.string.prefs_cam_preset_remove_successfully, Toast.LENGTH_LONG).show();
         // Rebuilds the list so the removed preset disappears and the add entry can return once
         // there are fewer than 5.
         this.showPresets();
      } else {
         Toast.makeText(this.application, R.string.prefs_cam_preset_remove_failed, Toast.LENGTH_LONG).show();
      }

   }
}
