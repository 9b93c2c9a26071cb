package nl.daldevio.android.alert4home;

import androidx.preference.Preference;
import android.util.Log;

import nl.daldevio.library.notification.NotificationAction;

final class PresetChangeListener2 implements Preference.OnPreferenceChangeListener {
	final ThenFragment owner;

	PresetChangeListener2(final ThenFragment owner) {
		this.owner = owner;
	}

	@Override
	public boolean onPreferenceChange(final Preference preference, final Object newValue) {
		// This is called before the preference is checked

		PresetListPreference presetListPreference = (PresetListPreference) preference;

		Preset preset = presetListPreference.getFirstPreset();

		Log.d(owner.tag, "selected " + newValue);
		if (owner.trigger.getActions().size() > 0 && owner.trigger.getActions().get(0).getId() >= 0) {
			// Modify existing preset
			owner.trigger.getActions().get(0).setValue(preset.getValue());
			owner.trigger.getActions().get(0).setDirty(true);
		} else {
			// Create new preset
			NotificationAction action = new NotificationAction();
			action.setSensorType(NotificationAction.Type.Code);
			action.setValue(preset.getValue());
			action.setId(-1);
			action.setDirty(true);

			owner.trigger.getActions().clear();

			owner.trigger.getActions().add(action);
		}
		TriggerHelper.broadcastTriggerUpdate(owner.getActivity(), owner.trigger, "THEN");
		owner.updateNotification();
		return true;
	}

}
