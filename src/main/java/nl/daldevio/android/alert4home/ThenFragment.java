/*
 * Builds the THEN screen for one Trigger: its actions, the notification toggle and sound, and the
 * receiver checkboxes. The trigger comes from saved state or fragment arguments. onActionChanged
 * then inflates the XML, and updateNotification rebuilds each section and attaches long-click
 * handlers. The separate listener classes change the shared trigger field, mark parts dirty and
 * broadcast TRIGGERUPDATED with the source "THEN". The inner receiver takes in broadcasts from
 * other sources by replacing the trigger and rebuilding the screen. Ids of deleted actions collect
 * in removedActionIds for getRemovedActionIds.
 */
package nl.daldevio.android.alert4home;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import androidx.preference.CheckBoxPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceCategory;
import androidx.appcompat.view.ActionMode;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import nl.daldevio.android.R;
import nl.daldevio.android.actionmode.ActionModeCallback.ActionType;
import nl.daldevio.android.actionmode.ActionModeCallback.ContextActionListener;
import nl.daldevio.android.api.TaskResult;
import nl.daldevio.android.api.notification.setup.SetupListener;
import nl.daldevio.android.application.DaldeVioApplication;
import nl.daldevio.android.device.DeviceHelper;
import nl.daldevio.android.device.NavigationUtils;
import nl.daldevio.android.menu.MenuListAdapter;
import nl.daldevio.android.notification.configure.NotificationPreferences;
import nl.daldevio.android.notification.configure.NotificationSoundPreference;
import nl.daldevio.android.notification.configure.NotificationUtils;
import nl.daldevio.android.notification.configure.SoundOptions;
import nl.daldevio.android.notification.configure.action.NotificationActionParcel;
import nl.daldevio.android.notification.configure.action.NotificationActionPreference;
import nl.daldevio.android.preference.PreferenceScreenFragment;
import nl.daldevio.library.alert4home.CodeTrigger;
import nl.daldevio.library.alert4home.DeviceTrigger;
import nl.daldevio.library.alert4home.PresetTrigger;
import nl.daldevio.library.alert4home.TimeTrigger;
import nl.daldevio.library.alert4home.Trigger;
import nl.daldevio.library.device.DeviceType;
import nl.daldevio.library.device.Sensor;
import nl.daldevio.library.device.generic.DaldeVioDevice;
import nl.daldevio.library.notification.NotificationAction;
import nl.daldevio.library.notification.NotificationReceiver;

/**
 * Holds information relevant for the *THEN* part of notification. These are the action and the
 * receivers
 */
public final class ThenFragment extends PreferenceScreenFragment implements ContextActionListener, SetupListener {

	/**
	 * Receiver for Trigger Changes
	 */
	private final class TriggerUpdateReceiver extends BroadcastReceiver {
		/**
		 * Only broadcasts whose source extra is not "THEN" are applied. A missing source also
		 * counts as "not THEN", so such a broadcast replaces the trigger too.
		 */
		@Override
		public final void onReceive(final Context context, final Intent intent) {
			// Ignore broadcasts from self
			if (!"THEN".equals(intent.getStringExtra("nl.daldevio.android.alert4home.triggerupdate.source"))) {
				Log.d(tag, "Trigger Updated");
				// The whole trigger is swapped for the broadcast copy, and the screen is rebuilt
				// from it.
				trigger = (Trigger) intent.getParcelableExtra("nl.daldevio.android.alert4home.trigger");
				onActionChanged();
			}
		}
	}

	/**
	 * Registered at most once in onActivityCreated and unregistered in onDetach; the null check
	 * guards both.
	 */
	private TriggerUpdateReceiver actionReceiver;
	/**
	 * Package-visible so the listener classes in this package can read and change the same
	 * trigger.
	 */
	Trigger trigger;
	private PreferenceCategory actionCategory;
	private PreferenceCategory notificationCategory;
	private PreferenceCategory receiversCategory;
	NotificationSoundPreference soundPreference;
	/**
	 * Package-visible so NotificationToggleListener can set it before the screen is rebuilt.
	 */
	CheckBoxPreference notificationEnabled;

	String tag = "ThenFragment";
	private NotificationPreferences notificationIdentity = DaldeVioApplication.getInstance()
			.getNotificationConfigurator();

	/**
	 * Set by the long-click listeners and finished here after a context action.
	 */
	ActionMode actionMode = null;

	/**
	 * Only actions with a non-negative id are recorded; new actions carry id -1 (see
	 * PresetChangeListener).
	 */
	private ArrayList<Integer> removedActionIds = new ArrayList<Integer>();

	@Override
	public final void onActivityCreated(final Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// Without loaded devices the screen cannot be built, so the fragment goes back to the menu
		// with Schedule active.
		if (DaldeVioApplication.getInstance().getDevices() == null) {
			getArguments().putSerializable("nl.daldevio.menu.active", MenuListAdapter.MenuItem2.Schedule);
			NavigationUtils.finishToMenu2(this);
			return;
		}

		// Saved state wins over the arguments, which matters after the trigger has been edited and
		// the activity recreated.
		if (savedInstanceState != null) {
			trigger = (Trigger) savedInstanceState.getParcelable("nl.daldevio.android.alert4home.trigger");
		}

		if (trigger == null) {
			trigger = (Trigger) getArguments().getParcelable("nl.daldevio.android.alert4home.trigger");
		}

		if (trigger == null) {
			// From here on every method assumes trigger is non-null.
			throw new NullPointerException("Should supply a trigger for the thenfragment");
		}

		// onActivityCreated can run again for the same instance, and this check prevents a second
		// registration.
		if (actionReceiver == null) {
			actionReceiver = new TriggerUpdateReceiver();
			getActivity().registerReceiver(actionReceiver, new IntentFilter("nl.daldevio.android.alert4home.TRIGGERUPDATED"));
		}

		// Builds the whole screen for the first time.
		onActionChanged();
	}

	/**
	 * Rebuilds the preference screen for the current trigger
	 */
	public final void onActionChanged() {
		// Clears the old hierarchy first, so inflating the resource again does not duplicate the
		// preferences.
		if (getPreferenceScreen() != null) {
			getPreferenceScreen().removeAll();
		}

		addPreferencesFromResource(R.xml.prefs_thenfragment);

		// These references are refreshed on every rebuild, because the old objects were removed
		// above.
		actionCategory = (PreferenceCategory) findPreference("action");
		notificationCategory = (PreferenceCategory) findPreference("notification");
		receiversCategory = (PreferenceCategory) findPreference("receivers");
		soundPreference = (NotificationSoundPreference) findPreference("sound");
		notificationEnabled = (CheckBoxPreference) findPreference("notification_enabled");
		Log.d(tag, "trigger: " + trigger.toString());

		// The presetTrigger, TimeTrigger and CodeTrigger will not have notification
		if (trigger instanceof PresetTrigger || trigger instanceof TimeTrigger || trigger instanceof CodeTrigger) {
			// Preset, time and code triggers get no notification section. notificationEnabled is
			// still wired below, but it is no longer on the screen.
			getPreferenceScreen().removePreference(notificationCategory);
		}

		Log.d(tag, soundPreference + " soundpreference");

		notificationEnabled.setOnPreferenceChangeListener(new NotificationToggleListener(this));

		soundPreference.setOnPreferenceChangeListener(createSoundListener());

		updateNotification();

	}

	private Preference.OnPreferenceChangeListener createSoundListener() {
		return new SoundChangeListener(this);
	}

	/**
	 * Order matters here. Actions are rebuilt first; then the checked state is fixed from the
	 * receivers; then sound and receivers follow that state. Long-click handlers come last,
	 * because they are attached by walking the finished hierarchy.
	 */
	final void updateNotification() {
		updateActions();

		// Notifications count as enabled as soon as the trigger has receivers
		if (trigger.getNotification().getReceivers().size() > 0) {
			// This only ever turns the checkbox on, e.g. one stored receiver makes it checked. It
			// never clears it, so an unchecked state comes only from the toggle listener.
			notificationEnabled.setChecked(true);
		}

		// Sound is only shown when notifications are enabled
		if (notificationEnabled.isChecked()) {
			// A null value means an earlier pass removed the sound row, so it is created again
			// here. The second setKey wins, giving the key "sound".
			if (soundPreference == null) {
				soundPreference = new NotificationSoundPreference(getActivity(), null);
				soundPreference.setKey("soundPreference");
				soundPreference.setDialogTitle(R.string.sound);
				soundPreference.setIcon(R.drawable.ic_action_sound);
				soundPreference.setKey("sound");
				soundPreference.setPersistent(false);
				soundPreference.setTitle(R.string.sound);
				soundPreference.setOnPreferenceChangeListener(createSoundListener());
				notificationCategory.addPreference(soundPreference);
			}

			// The trigger device's sounds are loaded before the stored sound id is looked up and
			// selected among them.
			soundPreference.loadSounds(TriggerHelper.getTriggerDevice(trigger));

			soundPreference.setSelectedSound(SoundOptions.findSound(trigger.getNotification().getSoundId(),
					TriggerHelper.getTriggerDevice(trigger)));

		} else if (soundPreference != null) {
			notificationCategory.removePreference(soundPreference);
			// Nulling the field makes the next enabled pass recreate the row.
			soundPreference = null;
		}

		updateReceivers();

		List<Preference> preferenceList = getPreferenceList(getPreferenceScreen(), new ArrayList<Preference>());

		for (Preference preference : preferenceList) {
			if (preference instanceof NotificationActionPreference) {
				Log.d(tag, "action found - " + preference);
				final NotificationActionPreference actionPreference = ((NotificationActionPreference) preference);
				// New listener objects are attached on each rebuild, because the preference rows
				// themselves are new.
				actionPreference.setLongClickListener(new ActionLongClickListener(this, actionPreference));

			} else if (preference instanceof PresetListPreference) {
				((PresetListPreference) preference).setLongClickListener(new PresetLongClickListener(this, preference));
			}
		}

	}

	/**
	 * Rebuilds only the action category. A code trigger gets one preset row. A device trigger on a
	 * smoke sensor gets one disabled notice. Every other trigger gets one row per action plus a
	 * trailing "add" row.
	 */
	private void updateActions() {
		actionCategory.removeAll();

		if (trigger instanceof CodeTrigger) {
			PresetListPreference presetListPreference = new PresetListPreference(getActivity());
			presetListPreference.setKey("presetList");
			presetListPreference.setTitle(R.string.add_action);
			presetListPreference.setDisplayMode(PresetListPreference.DisplayMode.MODE_ONE);
			presetListPreference.setIcon(R.drawable.ic_action_action);

			final CodeTrigger codeTrigger = ((CodeTrigger) trigger);
			Preset preset = null;

			if (codeTrigger.getActions().size() > 0) {
				// The preset is stored as the first action's double value and truncated to int,
				// e.g. 3.0 gives preset value 3.
				int value = (int) codeTrigger.getActions().get(0).getValueDouble();
				preset = Preset.fromValue(value);

				presetListPreference.setTitle(getString(R.string.preset));
				presetListPreference.setPreset(Preset.fromValue(value));
				presetListPreference.setIcon(Preset.getIconRes(preset));
				presetListPreference.setSummary(getString(R.string.preset_x_activates, Preset.getPresetName(preset)));
			}

			presetListPreference.setOnPreferenceChangeListener(new PresetChangeListener(this));
			actionCategory.addPreference(presetListPreference);

		} else {
			boolean hasActions = false;
			boolean disabled = false;

			DaldeVioDevice device = null;
			// The device lookup runs only for a DeviceTrigger, because of short-circuit
			// evaluation. The assignment inside the condition keeps the result for the later
			// checks.
			if (trigger instanceof DeviceTrigger && (device = TriggerHelper.getTriggerDevice(trigger)) != null
					&& device instanceof Sensor && device.getDeviceType() == DeviceType.Sensor
					&& ((Sensor) device).getType() == Sensor.SensorType.Smoke) {
				disabled = true;
			}

			if (disabled) {
				Preference disableddAction = new Preference(getActivity());
				disableddAction.setKey("disabled");
				disableddAction.setTitle(R.string.disabled_actions);
				disableddAction.setSummary(R.string.disabled_actions_for_device);
				disableddAction.setEnabled(false);
				actionCategory.addPreference(disableddAction);
			} else {

				for (int i = 0; i < trigger.getActions().size(); i++) {
					hasActions = true;
					NotificationAction notificationAction = trigger.getActions().get(i);
					NotificationActionPreference actionPreference = new NotificationActionPreference(getActivity());
					actionPreference.setKey("notificationAction" + i);
					actionPreference.setAction(notificationAction);
					actionPreference.setFragment(getParentFragment());
					// Row i carries index i, which onActivityResult uses as the position to
					// replace.
					actionPreference.setIndex(i);

					int deviceActionIconId = DeviceHelper.getDeviceActionIconId(NotificationUtils
							.deviceFromAction(notificationAction));
					actionPreference.setIcon(deviceActionIconId);
					actionPreference.setTitle(TriggerHelper.getActionText(notificationAction));

					actionCategory.addPreference(actionPreference);

				}

				NotificationActionPreference actionPreference = new NotificationActionPreference(getActivity());
				actionPreference.setKey("notificationAction");
				if (hasActions) {
					actionPreference.setTitle(R.string.add_another_action);
				} else {
					actionPreference.setTitle(R.string.add_action);
				}
				actionPreference.setFragment(getParentFragment());
				actionPreference.setIcon(R.drawable.ic_action_action);
				// Index -1 marks the "add" row; onActivityResult appends the returned action when
				// it gets -1.
				actionPreference.setIndex(-1);

				actionCategory.addPreference(actionPreference);
			}
		}
	}

	@Override
	public final void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
		Log.d("YOLO", "onActivityResult " + resultCode);

		// Only a result that carries a non-null action parcel changes the trigger; anything else
		// is just passed to super.
		if (data != null && data.getExtras() != null
				&& data.getExtras().containsKey("nl.daldevio.notification.NotificationAction")
				&& data.getExtras().getParcelable("nl.daldevio.notification.NotificationAction") != null) {
			NotificationActionParcel parcel = (NotificationActionParcel) data.getExtras()
					.getParcelable("nl.daldevio.notification.NotificationAction");
			int index = data.getExtras().getInt("nl.daldevio.action.index");

			if (index == -1) {
				parcel.setDirty(true);
				trigger.getActions().add(parcel);
			} else {
				parcel.setDirty(true);
				// Removing and then inserting at the same index replaces the action in place, e.g.
				// index 1 in [a, b, c] gives [a, new, c]. An index outside the list throws.
				trigger.getActions().remove(index);
				trigger.getActions().add(index, parcel);
			}

			// Only the action rows are rebuilt here; the notification and receiver sections stay
			// as they are.
			updateActions();

			TriggerHelper.broadcastTriggerUpdate(getActivity(), trigger, "THEN");
		}

		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * When notifications are checked, the receiver category is created or emptied and then filled.
	 * This device is placed first, the other receivers come after it, and a registration entry is
	 * added while this device has no id. When unchecked, the category is removed.
	 */
	private void updateReceivers() {
		if (notificationEnabled.isChecked()) {

			if (receiversCategory == null) {
				receiversCategory = new PreferenceCategory(getActivity());
				receiversCategory.setTitle(R.string.notification_receivers);
				receiversCategory.setKey("receivers");
				getPreferenceScreen().addPreference(receiversCategory);
			} else {
				receiversCategory.removeAll();
			}

			List<NotificationReceiver> receivers2 = DaldeVioApplication.getInstance().getReceivers();

			for (NotificationReceiver receiver : receivers2) {
				// Add this device to top
				if (notificationIdentity.getId() == receiver.getId() && receiver.getType().equals("android")) {
					CheckBoxPreference pref = new CheckBoxPreference(getActivity());
					pref.setTitle(NotificationUtils.colorHtml((CharSequence) receiver.getName()));
					pref.setChecked(trigger.getNotification().getReceivers().contains(receiver.getId()));
					if (trigger.getNotification() == null) {
						pref.setChecked(true);
					} else {
						pref.setChecked(trigger.getNotification().containsReceiver(receiver.getId()));
					}
					// The default value mirrors the checked state worked out just above.
					pref.setDefaultValue(pref.isChecked());
					// ReceiverChangeListener parses this key back into the receiver id.
					pref.setKey(Integer.toString(receiver.getId()));
					pref.setSummary(NotificationUtils.getColoredText(R.string.this_device));
					Drawable drawable = getResources().getDrawable(R.drawable.ic_action_notification_android_me)
							.mutate();
					drawable.setColorFilter(NotificationUtils.colorFilter());
					pref.setIcon(drawable);
					pref.setPersistent(false);
					pref.setOnPreferenceChangeListener(createReceiverListener());
					receiversCategory.addPreference(pref);
				}
			}

			for (NotificationReceiver receiver : receivers2) {
				// Add other pushdevices to the list
				if (notificationIdentity.getId() != receiver.getId()) {
					CheckBoxPreference pref = new CheckBoxPreference(getActivity());
					CharSequence name = receiver.getName();
					// The icon is picked from the receiver type; any type other than android,
					// apple, email or sms gets a transparent icon.
					int res = receiver.getType().equals("android") ? R.drawable.ic_action_notification_android : receiver
							.getType().equals("apple") ? R.drawable.ic_action_notification_apple : receiver.getType()
							.equals("email") ? R.drawable.ic_action_notification_email : receiver.getType()
							.equals("sms") ? R.drawable.ic_action_device_access_call : R.drawable.transparent;
					Drawable drawable = getResources().getDrawable(res);

					// The receiver matching the stored sms id is highlighted with the same colour
					// treatment as this device.
					if (receiver.getId() == notificationIdentity.getSmsId()) {
						name = NotificationUtils.colorHtml(name);
						drawable = drawable.mutate();
						drawable.setColorFilter(NotificationUtils.colorFilter());
					}

					pref.setTitle(name);
					pref.setKey(Integer.toString(receiver.getId()));
					pref.setPersistent(false);
					pref.setIcon(drawable);
					if (trigger.getNotification() != null) {
						pref.setChecked(trigger.getNotification().containsReceiver(receiver.getId()));
					}
					pref.setChecked(trigger.getNotification().getReceivers().contains(receiver.getId()));
					pref.setDefaultValue(pref.isChecked());
					pref.setOnPreferenceChangeListener(createReceiverListener());
					receiversCategory.addPreference(pref);
				}
			}

			// A negative identity id is taken to mean this device has no id yet, so an entry to
			// register it is offered.
			if (notificationIdentity.getId() < 0) {
				Preference add = new Preference(getActivity());
				add.setIcon(R.drawable.ic_action_add);
				add.setTitle(R.string.register_this_device);
				add.setOnPreferenceClickListener(new AddReceiverClickListener(this));
				receiversCategory.addPreference(add);
			}
		} else {
			if (receiversCategory != null) {
				getPreferenceScreen().removePreference(receiversCategory);
			}
			// Nulling the field makes the next enabled pass create and add a fresh category.
			receiversCategory = null;
		}

	}

	private Preference.OnPreferenceChangeListener createReceiverListener() {
		return new ReceiverChangeListener(this);
	}

	@Override
	public final void onDetach() {
		super.onDetach();
		if (actionReceiver != null) {
			// Balances the registration in onActivityCreated; the field is cleared so a later
			// attach registers again.
			getActivity().unregisterReceiver(actionReceiver);
			actionReceiver = null;
		}
	}

	/**
	 * Saves the Trigger Object so it can be restored
	 */
	@Override
	public final void onSaveInstanceState(final Bundle outState) {
		// Written under the same key that onActivityCreated reads first on restore.
		outState.putParcelable("nl.daldevio.android.alert4home.trigger", TriggerHelper.toParcel(trigger));
		super.onSaveInstanceState(outState);
	}

	/**
	 * Left empty; the screen is built in onActionChanged, called from onActivityCreated.
	 */
	@Override
	public final void onCreatePreferences(final Bundle bundle, final String s) {

	}

	/**
	 * Delete records the action's id when it is non-negative, removes the action, rebuilds and
	 * broadcasts, then finishes the action mode. Edit opens the row's editor by simulating a
	 * click.
	 */
	@Override
	public final boolean onContextActionClicked(final ActionType type, final Object object, final Preference pref) {
		if (type == ActionType.Delete) {
			NotificationAction action = (NotificationAction) object;

			if (action.getId() >= 0) {
				removedActionIds.add(action.getId());
			}

			trigger.getActions().remove(action);
			updateNotification();
			TriggerHelper.broadcastTriggerUpdate(getActivity(), trigger, "THEN");
		} else if (type == ActionType.Edit) {
			// Open action
			if (pref instanceof NotificationActionPreference) {
				((NotificationActionPreference) pref).performClick();
			} else {
				((PresetListPreference) pref).performClick();
			}
			// Edit returns before actionMode.finish(), so the action mode stays open.
			return true;
		}

		actionMode.finish();
		return true;
	}

	/**
	 * Returns the field itself, so callers see the list live and can change it.
	 */
	public final ArrayList<Integer> getRemovedActionIds() {
		return removedActionIds;
	}

	@Override
	public final void onPushSetupResult(final TaskResult result) {
		// Rebuilds the receivers after push setup, so the list matches the setup outcome.
		updateReceivers();
	}

	@Override
	public final void onSmsSetupResult(final int resultCode, final TaskResult result) {
		// Same refresh after SMS setup.
		updateReceivers();
	}

	/**
	 * Writes the preset chosen on the code trigger's preset row into the trigger's first action.
	 */
	static final class PresetChangeListener implements Preference.OnPreferenceChangeListener {
		final ThenFragment owner;

		PresetChangeListener(final ThenFragment owner) {
			this.owner = owner;
		}

		@Override
		public boolean onPreferenceChange(final Preference preference, final Object newValue) {
			// This is called before the preference is checked

			PresetListPreference presetListPreference = (PresetListPreference) preference;

			// The preset is read from the preference, and newValue is only logged.
			Preset preset = presetListPreference.getFirstPreset();

			Log.d(owner.tag, "selected " + newValue);
			// An existing first action with a non-negative id is updated in place. Otherwise a new
			// Code action with id -1 is created.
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

				// Clearing first leaves the new preset as the only action, which is the one the
				// preset row and its long-click handler read.
				owner.trigger.getActions().clear();

				owner.trigger.getActions().add(action);
			}
			TriggerHelper.broadcastTriggerUpdate(owner.getActivity(), owner.trigger, "THEN");
			// Rebuilds the screen so the row shows the new preset's title, icon and summary.
			owner.updateNotification();
			return true;
		}

	}
}
